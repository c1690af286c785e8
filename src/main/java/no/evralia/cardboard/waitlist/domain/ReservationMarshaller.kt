/*
 * Converts a transport reservation into a Reservation subtype by testing, in order, waiting, then
 * available, then expired, and throws IllegalStateException when none applies. All date strings go
 * through DateParser.parseDateTime, and the available/expired tests compare the parsed expiry
 * against the current clock.
 */
package no.evralia.cardboard.waitlist.domain

import no.evralia.cardboard.transport.TReservation
import no.evralia.cardboard.utils.date.DateParser

/**
 * Handles [Reservation] mapping
 */
object ReservationMarshaller {

    fun toDomain(transport: TReservation): Reservation {
        return if (isWaiting(transport)) {
            Reservation.Waiting(transport.id, transport.name, transport.scope, DateParser.parseDateTime(transport.expiresAt), DateParser.parseDateTime(transport.createdAt), transport.queueIndex.toInt())
        } else if (isAvailable(transport)) {
            Reservation.AvailableOffer(transport.id, transport.name, transport.scope, DateParser.parseDateTime(transport.expiresAt))
        } else if (isExpired(transport)) {
            Reservation.Expired(transport.id, transport.name, transport.scope, DateParser.parseDateTime(transport.expiresAt), DateParser.parseDateTime(transport.createdAt), DateParser.parseDateTime(transport.offeredAt))
        } else {
            throw IllegalStateException("Illegal reservation state. Reservation=[${transport.id}]")
        }
    }

    /**
     * A queue index with no offer yet means waiting. An entry with both a queue index and
     * offeredAt falls through to the offer checks.
     */
    private fun isWaiting(reservation: TReservation): Boolean {
        return reservation.queueIndex != null && reservation.offeredAt == null
    }

    private fun isAvailable(reservation: TReservation): Boolean {
        val currentTime = System.currentTimeMillis()
        // A missing or unparsable expiry becomes 0, so an offered reservation without an expiry is
        // never available, only expired.
        val expiresAtTime = DateParser.parseDateTime(reservation.expiresAt)?.time ?: 0L

        return reservation.offeredAt != null && expiresAtTime > currentTime
    }

    private fun isExpired(reservation: TReservation): Boolean {
        val currentTime = System.currentTimeMillis()
        val expiresAtTime = DateParser.parseDateTime(reservation.expiresAt)?.time ?: 0L

        return reservation.offeredAt != null && currentTime > expiresAtTime
    }
}
