/*
 * Stop-pending state with the brand title and active icon, the stopping label as main text and an
 * empty duration.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context

import no.evralia.parko.fredrikstad.R

class ChargingStoppingState(context: Context) : ActiveChargeCardViewState(
        context.getString(R.string.active_charging_card_label),
        R.color.brandColor,
        R.drawable.ic_charging_active,
        context.getString(R.string.active_charging_charging_stopping_label),
        ""
)
