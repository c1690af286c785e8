/*
 * Receives scheduled notification broadcasts and shows them. getPendingIntent serializes a
 * NotificationType into an extra, and onReceive reads the same extra back, deserializes it and
 * hands it to NotificationFacade. A parking-ended trigger first clears the reminder and status
 * notifications of that parking. Scheduled types also log to analytics whether they fired within
 * 30 seconds of their trigger date.
 */
package no.evralia.cardboard.notify

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import java.util.Date

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationFacade = NotificationFacade(context)
        val extras = intent.extras
        val notificationType: String? = extras?.getSerializable("no.evralia.cardboard.notify.NotificationScheduler.EXTRA_NOTIFICATION_TYPE") as String?
        val type = NotificationType.deserialize(notificationType)
        Log.d("NotificationReceiver", "onReceive() called with notification: $type")
        if (type != null) {
            logNotificationTriggerTiming(context, type)
            // Cancelling runs before the shouldBeShown check, so the reminder and status
            // notifications disappear even when the ended notification is not shown.
            if (type is NotificationType.Scheduled.ParkingEnded) {
                val triggeredNotification = type as NotificationType.Scheduled.ParkingEnded
                notificationFacade.cancelParkingReminderNotification(triggeredNotification.parking)
                notificationFacade.cancelParkingStatusNotification(triggeredNotification.parking)
                if (triggeredNotification.shouldBeShown(context)) {
                    notificationFacade.showNotification(type)
                }
            } else {
                notificationFacade.showNotification(type)
            }
        } else {
            Log.e("NotificationReceiver", "Could not create notification from intent extras: " + intent.extras)
        }
    }

    private fun logNotificationTriggerTiming(context: Context, type: NotificationType) {
        if (type is NotificationType.Scheduled) {
            // An on-time trigger counts when the current time is before the trigger date plus 30
            // seconds.
            val marginInMillis = 30 * 1000 // 30 seconds grace period
            // Example: with a trigger date at t, a receive at t plus 20000 ms counts as on time,
            // while one at t plus 45000 ms is late.
            val marginTriggerDate = Date(type.triggerDate.time + marginInMillis)
            val onTime = Date().before(marginTriggerDate)
            FbAnalytics.logNotificationTiming(context, type.javaClass.simpleName, onTime)
        }
    }

    companion object {
        fun getPendingIntent(context: Context, notification: NotificationType): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.putExtra("no.evralia.cardboard.notify.NotificationScheduler.EXTRA_NOTIFICATION_TYPE", notification.serialize())
            val pendingIntent: PendingIntent
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The notification id is the request code, so scheduling again under the same id
                // replaces the earlier intent's extras instead of adding a second pending intent.
                PendingIntent.getBroadcast(context, notification.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getBroadcast(context, notification.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            return pendingIntent
        }
    }
}
