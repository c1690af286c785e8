/*
 * Tells whether exact alarms may be scheduled, treating devices below Android 12 as always
 * allowed. It also gives that answer as a string for a user property.
 */
package no.evralia.cardboard.utils

import android.app.AlarmManager
import android.os.Build

object ExactAlarmManager {
    fun hasExactAlarmPermission(alarmManager: AlarmManager): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            true
        } else {
            alarmManager.canScheduleExactAlarms()
        }
    }

    fun getUserPropertyForCanScheduleExactAlarms(alarmManager: AlarmManager): String {
        // Gives "true" or "false" on Android 12 and later, and a fixed marker below it.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            "api_level_below_31"
        } else {
            alarmManager.canScheduleExactAlarms().toString()
        }
    }
}
