/*
 * Reports a parking as a pre-purchase only when both dates are set and hasNotPassed holds for
 * each; a missing date gives false.
 */
@file:JvmName("ParkingUtils")

package no.evralia.cardboard.main.parking

import no.evralia.cardboard.utils.date.hasNotPassed

fun Parking.isPrePurchase(): Boolean {
    val startDate = this.startDate
    val endDate = this.endDate

    return if (startDate == null || endDate == null) false
    else startDate.hasNotPassed() && endDate.hasNotPassed()
}
