/*
 * Describes one serializable permit candidate; isSelectedByUser starts as selected, but @Transient
 * excludes it from serialization.
 */
package no.evralia.cardboard.main.parking.change

import java.io.Serializable

data class ParkingRestartCandidatePermit(
    val id: String,
    val regNo: String?,
    val selected: Boolean,
    val name: String?,
    val scope: String?
) : Serializable {
  @Transient var isSelectedByUser: Boolean = selected
}
