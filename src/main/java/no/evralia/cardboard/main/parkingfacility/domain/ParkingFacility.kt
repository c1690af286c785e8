/*
 * Holds one parking facility's optional details and derives a map position only when both latitude
 * and longitude are present.
 */
package no.evralia.cardboard.main.parkingfacility.domain

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

import no.evralia.cardboard.permit.domain.PermitCategoryType

data class ParkingFacility(var name: String? = null,
                      val lat: Double? = null,
                      val lon: Double? = null,
                      var capacity: Int? = null,
                      var availability: Int? = null,
                      var description: String? = null,
                      var address: String? = null,
                      var priceInformation: String? = null,
                      var distance: Float = -1f,
                      var offerType: PermitCategoryType? = null,
                      var productOffer: FacilityProductOffer? = null) : Serializable {

    fun hasLocationData(): Boolean {
        return latLng != null
    }

    /**
     * Built afresh on each read with no backing field, so it is not part of the serialized state;
     * for example, lat 59.9 with lon null gives null.
     */
    val latLng: LatLng?
        get() = if (lat != null && lon != null) LatLng(lat, lon) else null

}
