/*
 * Measures the straight-line distance in meters from the last location to this coordinate and
 * formats it. It returns null when no location is given.
 */
package no.evralia.cardboard.utils.location

import android.location.Location

import com.google.android.gms.maps.model.LatLng

fun LatLng.distanceTo(lastLocation: Location?): String? {
    lastLocation?.let { last ->
        val distance = FloatArray(1)
        Location.distanceBetween(
            last.latitude,
            last.longitude,
            this.latitude,
            this.longitude,
            distance
        )
        return DistanceFormatter.formatDistance(distance[0])
    } ?: return null
}
