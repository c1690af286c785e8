/*
 * Derives Int notification ids from push bodies, parking registration numbers, card reference ids
 * and zone ids, so re-posting the same item replaces its earlier notification.
 */
package no.evralia.cardboard.notify

import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.push.message.PushMessage
import java.util.UUID

object NotificationIdGenerator {
    @JvmStatic
    fun idForPush(pushMessage: PushMessage): Int {
        val body = pushMessage.body
        return if (body.isNullOrEmpty()) {
            // Pushes with an empty body get a random id, so they do not replace each other.
            UUID.randomUUID().hashCode()
        } else {
            pushMessage.body.hashCode();
        }
    }

    @JvmStatic
    fun idForParkingStatus(parking: Parking): Int {
        return parking.regNumber?.hashCode() ?: parking.hashCode()
    }

    @JvmStatic
    fun idForParkingReminder(parking: Parking): Int {
        // The multiples keep the kinds apart for one parking: a status id of 7 gives reminder 14
        // and ended 21.
        return idForParkingStatus(parking) * 2
    }

    @JvmStatic
    fun idForParkingEnded(parking: Parking): Int {
        return idForParkingStatus(parking) * 3
    }

    @JvmStatic
    fun idForCreditCardReminder(option: PaymentOption): Int {
        return option.referenceId.hashCode()
    }

    @JvmStatic
    fun idForCreditCardExpired(option: PaymentOption): Int {
        return idForCreditCardReminder(option) * 2
    }

    @JvmStatic
    fun idForEnteredBeaconZone(zoneId: String?): Int {
        return zoneId?.hashCode() ?: 0
    }
}
