/*
 * Holds the stock state for a permit element, converted from the transport type, including an
 * optional waitlist.
 */
package no.evralia.cardboard.permit.domain

import java.io.Serializable
import no.evralia.cardboard.transport.TAvailability
import no.evralia.cardboard.waitlist.domain.Waitlist

data class Availability(val inStock: Boolean, val itemsInStock: Int?, val waitlist: Waitlist?) : Serializable {

    companion object {
        /**
         * Returns false both when the availability is null and when it has no waitlist.
         */
        fun hasWaitlist(availability: Availability?) = availability?.waitlist != null

        fun toDomain(availability: TAvailability): Availability = Availability(
            availability.inStock,
            availability.itemsInStock,
            Waitlist.toDomain(availability.waitingList)
        )
    }
}
