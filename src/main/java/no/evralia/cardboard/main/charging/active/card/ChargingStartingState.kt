/*
 * Start-pending state with the brand title and active icon, the starting label as main text and an
 * empty duration.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context

import no.evralia.parko.fredrikstad.R

class ChargingStartingState(context: Context) : ActiveChargeCardViewState(
        context.getString(R.string.active_charging_card_label),
        R.color.brandColor,
        R.drawable.ic_charging_active,
        context.getString(R.string.active_charging_charging_starting_label),
        ""
)
