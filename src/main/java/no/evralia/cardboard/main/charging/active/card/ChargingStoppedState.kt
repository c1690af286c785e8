/*
 * Finished-charge state with the stopped title in red and the inactive icon; the caller's
 * formatted fee is the main text and its duration text the small one.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context

import no.evralia.parko.fredrikstad.R

class ChargingStoppedState(context: Context, formattedFee: String, durationText: String) : ActiveChargeCardViewState(
        context.getString(R.string.active_charging_stopped),
        R.color.parkingAndChargingCardsRed,
        R.drawable.ic_charging_inactive,
        formattedFee,
        durationText
)
