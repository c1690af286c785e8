/*
 * Same look as the running state but with an empty duration text, so applying it clears any
 * duration the card was showing.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context

import no.evralia.parko.fredrikstad.R

class ChargingNeutralState(context: Context) : ActiveChargeCardViewState(
        context.getString(R.string.active_charging_card_label),
        R.color.brandColor,
        R.drawable.ic_charging_active,
        context.getString(R.string.active_charging_ongoing),
        ""
)
