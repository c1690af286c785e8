/*
 * Converts the transport facilities response into domain ParkingFacility objects, handing offer
 * types and product pages to the permit marshallers. toParkingFacilities is the only public entry
 * point. It maps each transport facility through toParkingFacility, which also builds the product
 * offer and its page elements.
 */
package no.evralia.cardboard.main.parkingfacility.comm

import no.evralia.cardboard.main.parkingfacility.domain.FacilityProductOffer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.permit.comm.PermitCategoryMarshaller
import no.evralia.cardboard.permit.comm.PermitPageMarshaller
import no.evralia.cardboard.permit.domain.PermitPageElementAction
import no.evralia.cardboard.transport.TFacilityProductOffer
import no.evralia.cardboard.transport.TParkingFacilitiesResponse
import no.evralia.cardboard.transport.TParkingFacility
import no.evralia.cardboard.transport.TPermitPageElement

object ParkingFacilityMarshaller {

    @JvmStatic
    fun toParkingFacilities(response: TParkingFacilitiesResponse?): List<ParkingFacility> {
        // A null response or a null facilities array gives an empty list rather than null, so the
        // facade's cache ends up empty.
        return response?.facilities?.map {
            toParkingFacility(it)
        } ?: emptyList()
    }

    private fun toParkingFacility(facility: TParkingFacility): ParkingFacility {
        // Coordinates go through the constructor, and every other field is copied afterwards by
        // property assignment.
        val parkingFacility = ParkingFacility(lat = facility.lat, lon = facility.lon)
        parkingFacility.address = facility.address
        parkingFacility.capacity = facility.capacity
        parkingFacility.availability = facility.availability
        parkingFacility.description = facility.description
        parkingFacility.name = facility.name
        parkingFacility.priceInformation = facility.priceInformation
        parkingFacility.offerType = PermitCategoryMarshaller.toPermitCategoryType(facility.offerType)
        parkingFacility.productOffer = toProductOffer(facility.productOffer)
        return parkingFacility
    }

    private fun toProductOffer(offer: TFacilityProductOffer?): FacilityProductOffer? {
        return offer?.let {
            // A null offer gives a null productOffer, while an offer whose products array is null
            // gets an empty element list.
            val permitPageElements = toPermitPageElements(offer.products)
            FacilityProductOffer(offer.title, permitPageElements)
        }
    }

    /**
     * Every product element is converted with NEXT_PAGE as its action.
     */
    private fun toPermitPageElements(elements: Array<TPermitPageElement>?) =
        elements?.map { PermitPageMarshaller.toDomain(it, PermitPageElementAction.NEXT_PAGE) } ?: emptyList()
}
