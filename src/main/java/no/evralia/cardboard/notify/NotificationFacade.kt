/*
 * Gives the app one entry point for showing, scheduling and cancelling its notifications. Each
 * request is wrapped in a NotificationType, whose notificationId and getNotification supply what
 * NotificationManagerCompat needs to post or cancel it. Timed notifications go to
 * NotificationScheduler instead. Building a facade creates the channels on API 26 and later,
 * before any notify call it makes. Cancelling rebuilds the same NotificationType from the parking
 * or payment option, so each type's id must come from those inputs the same way every time.
 */
package no.evralia.cardboard.notify

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O

import androidx.core.app.NotificationManagerCompat

import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.notify.NotificationIdGenerator.idForEnteredBeaconZone
import no.evralia.cardboard.notify.NotificationIdGenerator.idForParkingStatus
import no.evralia.cardboard.notify.NotificationType.EnteredBeaconZone
import no.evralia.cardboard.notify.NotificationType.ParkingStatus
import no.evralia.cardboard.notify.NotificationType.Push
import no.evralia.cardboard.notify.NotificationType.Scheduled.CreditCardExpired
import no.evralia.cardboard.notify.NotificationType.Scheduled.CreditCardReminder
import no.evralia.cardboard.notify.NotificationType.Scheduled.ParkingEnded
import no.evralia.cardboard.notify.NotificationType.Scheduled.ParkingReminder
import no.evralia.cardboard.push.message.PushMessage

// Channel ids: the _v2 ones are in use, the _v1 ones are only deleted
internal const val PUSH_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PUSH_CHANNEL_ID"
internal const val PUSH_CHANNEL_ID_v2 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PUSH_CHANNEL_ID_v2"

/**
 * The v1 started channel is replaced by a v2 status channel, not by a v2 started one.
 */
internal const val PARKING_STARTED_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PARKING_STARTED_CHANNEL_ID"
internal const val PARKING_STATUS_CHANNEL_ID_v2 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PARKING_STATUS_CHANNEL_ID_v2"

internal const val PARKING_REMINDER_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PARKING_REMINDER_CHANNEL_ID"
internal const val PARKING_REMINDER_CHANNEL_ID_v2 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PARKING_REMINDER_CHANNEL_ID_v2"

internal const val PARKING_ENDED_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PARKING_ENDED_CHANNEL_ID"
internal const val PARKING_ENDED_CHANNEL_ID_v2 = "no.evralia.parko.fredrikstadNotificationChannelCreator.PARKING_ENDED_CHANNEL_ID_v2"

internal const val CREDIT_CARD_EXPIRY_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.CREDIT_CARD_EXPIRY_CHANNEL_ID"
internal const val CREDIT_CARD_EXPIRY_CHANNEL_ID_v2 = "no.evralia.parko.fredrikstadNotificationChannelCreator.CREDIT_CARD_EXPIRY_CHANNEL_ID_v2"

/**
 * These two have no _v2 counterpart in this file; beacon channels are created through
 * BeaconNotificationManager.
 */
internal const val ENTERED_PARKING_ZONE_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.ENTERED_PARKING_ZONE_CHANNEL_ID"
internal const val BACKGROUND_SCANNING_CHANNEL_ID_v1 = "no.evralia.parko.fredrikstadNotificationChannelCreator.BACKGROUND_SCANNING_CHANNEL_ID"

class NotificationFacade(private val context: Context) {
    private val notificationScheduler: NotificationScheduler = NotificationScheduler(context)
    /**
     * Channels are created in the initializer, once per facade instance; Android treats creating
     * an existing channel id as an update of its name and description, so repeating this does not
     * reset user settings.
     */
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context).also {
        if (SDK_INT >= O) {
            NotificationChannelCreator.create(context, it)
        }
    }

    fun showPushMessageNotification(pushMessage: PushMessage) = showNotification(Push(pushMessage))

    fun showParkingStatusNotification(parking: Parking) = showNotification(ParkingStatus(parking))

    fun showEnteredBeaconZoneNotification(beaconEvent: BeaconEvent) = showNotification(EnteredBeaconZone(beaconEvent))

    /**
     * Does nothing when the parking has no end date.
     */
    fun scheduleParkingReminderNotification(parking: Parking) {
        parking.endDate?.let {
            val supportsExactAlarms = notificationScheduler.canScheduleExactAlarms()
            val parkingReminder = ParkingReminder(it, parking, supportsExactAlarms)

            // When exact alarms are allowed, the inexact variant is cancelled first, so a reminder
            // scheduled earlier without that permission is not left pending.
            if (supportsExactAlarms) {
                val parkingReminderInexactVersion = ParkingReminder(it, parking, false)
                notificationScheduler.cancelScheduledNotification(parkingReminderInexactVersion)
            }

            // Removes any reminder for this parking that is already on screen before the new one
            // is scheduled.
            cancelVisibleNotification(parkingReminder)
            notificationScheduler.scheduleNotification(parkingReminder)
        }
    }

    fun scheduleParkingEndedNotification(parking: Parking?) {
        parking?.let { p ->
            p.endDate?.let {
                // The pending ParkingEnded is cancelled before rescheduling only when exact alarms
                // are allowed.
                if (notificationScheduler.canScheduleExactAlarms()) {
                    notificationScheduler.cancelScheduledNotification(ParkingEnded(it, p))
                }

                notificationScheduler.scheduleNotification(ParkingEnded(it, p))
            }
        }
    }

    /**
     * Two separate notifications are scheduled from the same expiry date; nothing happens without
     * one.
     */
    fun scheduleCreditCardReminderNotifications(paymentOption: PaymentOption) {
        paymentOption.expiryDate?.let {
            notificationScheduler.scheduleNotification(CreditCardReminder(it, paymentOption))
            notificationScheduler.scheduleNotification(CreditCardExpired(it, paymentOption))
        }
    }

    fun showNotification(notification: NotificationType) {
        // Posting again with an id that is already shown replaces that notification on screen.
        notificationManager.notify(notification.notificationId, notification.getNotification(context))
    }

    /**
     * Each cancel is independent, so their order does not matter; the reminder and ended cancels
     * do nothing without an end date.
     */
    fun cancelAllNotificationsForParking(parking: Parking) {
        cancelParkingStatusNotification(parking)
        cancelParkingReminderNotification(parking)
        cancelParkingEndedNotification(parking)
    }

    fun cancelParkingStatusNotification(parking: Parking?) {
        parking?.let {
            cancelVisibleNotification(idForParkingStatus(parking))
        }
    }

    fun cancelParkingReminderNotification(parking: Parking?) {
        parking?.let { p ->
            p.endDate?.let {
                // The reminder is rebuilt with the current exact-alarm flag, as in
                // scheduleParkingReminderNotification, so it matches the scheduled one only if
                // that permission has not changed since scheduling.
                val canScheduleExactAlarms = notificationScheduler.canScheduleExactAlarms()
                val parkingReminder = ParkingReminder(it, p, canScheduleExactAlarms)
                cancelVisibleNotification(parkingReminder)
                notificationScheduler.cancelScheduledNotification(parkingReminder)
            }
        }
    }

    fun cancelParkingEndedNotification(parking: Parking?) {
        parking?.let { p ->
            p.endDate?.let {
                val parkingEnded = ParkingEnded(it, p)
                cancelVisibleNotification(parkingEnded)
                notificationScheduler.cancelScheduledNotification(parkingEnded)
            }
        }
    }

    /**
     * Cancels both credit card notifications, on screen and in the scheduler; nothing happens
     * without an expiry date.
     */
    fun cancelCreditCardReminderNotifications(paymentOption: PaymentOption) {
        paymentOption.expiryDate?.let {
            val reminder = CreditCardReminder(it, paymentOption)
            val expired = CreditCardExpired(it, paymentOption)

            cancelVisibleNotification(reminder)
            cancelVisibleNotification(expired)

            notificationScheduler.cancelScheduledNotification(reminder)
            notificationScheduler.cancelScheduledNotification(expired)
        }
    }

    /**
     * Beacon zone notifications are keyed by product variant, not by parking.
     */
    fun cancelEnteredBeaconZoneNotification(productVariant: String) {
        cancelVisibleNotification(idForEnteredBeaconZone(productVariant))
    }

    /**
     * Takes the id from the type, so a notification is cancelled under the same id it was posted
     * with.
     */
    private fun cancelVisibleNotification(type: NotificationType) = cancelVisibleNotification(type.notificationId)

    private fun cancelVisibleNotification(id: Int) = notificationManager.cancel(id)

    companion object
}
