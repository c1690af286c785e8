/*
 * Schedules and cancels wake-up alarms that fire the pending intent NotificationReceiver builds
 * for a scheduled notification type. A type is scheduled only if its own check allows it, and it
 * is then set exactly or inexactly depending on the type, the Android version and whether
 * exact-alarm permission is granted. Cancelling rebuilds the pending intent for the same type and
 * cancels it with AlarmManager.
 */
package no.evralia.cardboard.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date

class NotificationScheduler(private val context: Context) {

    /**
     * The service lookup may be null; every use goes through ?. so scheduling and alarm cancelling
     * are silently skipped then.
     */
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

    fun scheduleNotification(notificationType: NotificationType.Scheduled) {
        if (notificationType.shouldBeScheduled()) {
            scheduleExactOrNot(notificationType)
        } else {
            Log.w(
                "NotificationScheduler",
                "Notification ${notificationType::class.java.simpleName}.shouldBeScheduled() = false. This notification will not be scheduled!"
            )
        }
    }

    private fun scheduleExactOrNot(scheduled: NotificationType.Scheduled) {
        val triggerDate: Date = scheduled.triggerDate
        val pendingIntent: PendingIntent = NotificationReceiver.getPendingIntent(context, scheduled)

        if (scheduled.shouldBeExact()) {
            alarmManager?.let {
                // On API 31+ exact alarms need permission; setAlarmClock is used only when it is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (it.canScheduleExactAlarms()) {
                        val alarmClockInfo = AlarmManager.AlarmClockInfo(triggerDate.time, pendingIntent)
                        it.setAlarmClock(alarmClockInfo, pendingIntent)
                    } else {
                        // Exact alarm permission not granted: fall back to an inexact alarm
                        it.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerDate.time, pendingIntent)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23–30 this fires exactly even while the device is in Doze.
                    it.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerDate.time, pendingIntent)
                } else {
                    it.setExact(AlarmManager.RTC_WAKEUP, triggerDate.time, pendingIntent)
                }
            }
        } else {
            // An inexact alarm lets the system delay or batch delivery.
            alarmManager?.set(AlarmManager.RTC_WAKEUP, triggerDate.time, pendingIntent)
        }
    }

    fun canScheduleExactAlarms(): Boolean {
        // Before API 31 no permission is needed, so this returns true; a null manager reports
        // false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager?.canScheduleExactAlarms() ?: false
        } else {
            true
        }
    }

    fun cancelScheduledNotification(notificationType: NotificationType.Scheduled) {
        val pendingIntent: PendingIntent = NotificationReceiver.getPendingIntent(context, notificationType)
        try {
            pendingIntent.cancel()
            alarmManager?.cancel(pendingIntent)
        } catch (e: Exception) {
            // Failures are reported to Crashlytics, not rethrown, so callers never see them.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
