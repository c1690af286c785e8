/*
 * Models a waitlist reservation as one of three sealed, serializable states that share id, name,
 * scope and an optional expiry; Expired and Waiting also keep a creation date, with an offer date
 * or a queue index.
 */
package no.evralia.cardboard.waitlist.domain

import java.io.Serializable
import java.util.Date

sealed class Reservation(val id: String, val name: String, val scope: String, val expiresAt: Date?) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Comparing runtime classes means an AvailableOffer and a Waiting with the same id are
        // unequal. Two objects of one subtype with the same id are equal even if other fields
        // differ.
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val reservation = other as Reservation

        return id == reservation.id
    }

    override fun hashCode(): Int = id.hashCode()

    class AvailableOffer(id: String, name: String, scope: String, expiresAt: Date?) : Reservation(id, name, scope, expiresAt)

    class Expired(id: String, name: String, scope: String, expiresAt: Date?, val createdAt: Date?, val offeredAt: Date?) : Reservation(id, name, scope, expiresAt)

    class Waiting(id: String, name: String, scope: String, expiresAt: Date?, val createdAt: Date?, val queueIndex: Int) : Reservation(id, name, scope, expiresAt)
}
