/*
 * Renders meters as whole meters below 1000, and above that as kilometres with one decimal and a
 * comma. Zero, negative and NaN values give an empty string.
 */
package no.evralia.cardboard.utils.location

import java.util.Locale

object DistanceFormatter {
  /*
   * 25 m
   * 565 m
   * 1,1 km
   */
  @JvmStatic
  fun formatDistance(distance: Float): String {
    var distanceString = ""
    if (distance > 0) {
      distanceString = if (distance < 1000) {
        "${distance.toInt()} m"
      } else {
        String.format(
            Locale("nb", "NO"),
            "%1.1f km",
            (distance / 1000).toDouble()
        )
      }
    }
    return distanceString
  }
}
