/*
 * Running-charge state with the brand-coloured label, the active icon and the ongoing text, plus
 * the caller's duration text shown in the progress view's duration label.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context

import no.evralia.parko.fredrikstad.R

class ChargingActiveState(context: Context, durationText: String) : ActiveChargeCardViewState(
        context.getString(R.string.active_charging_card_label),
        R.color.brandColor,
        R.drawable.ic_charging_active,
        context.getString(R.string.active_charging_ongoing),
        durationText
)
