package no.evralia.cardboard.waitlist.domain

import java.io.Serializable
import no.evralia.cardboard.transport.TWaitingList

data class Waitlist(var size: Int, var position: Int?) : Serializable {

    companion object {

        fun isOnWaitlist(waitlist: Waitlist?): Boolean {
            // True only for a positive position; null or position 0 means not on the list.
            return waitlist?.position != null && waitlist.position ?: 0 > 0
        }

        fun toDomain(transport: TWaitingList?): Waitlist? {
            // Null transport gives a null Waitlist rather than a default one.
            return transport?.let { Waitlist(transport.size, transport.pos) }
        }

    }
}
