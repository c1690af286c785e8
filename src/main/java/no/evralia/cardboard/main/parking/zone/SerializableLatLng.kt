/*
 * Holds a coordinate as two doubles so it can be serialized, with converters from transport
 * coordinates and to the Maps LatLng.
 */
package no.evralia.cardboard.main.parking.zone

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

import no.evralia.cardboard.transport.TGeoCoordinate

data class SerializableLatLng(val lat: Double, val lon: Double) : Serializable {
    companion object {
        fun TGeoCoordinate.toDomain() = SerializableLatLng(lat.toDouble(), lon.toDouble())

        @JvmStatic
        fun Array<TGeoCoordinate>.toDomain() = map { it.toDomain() }
    }

    fun toLatLng() = LatLng(lat, lon)
}
