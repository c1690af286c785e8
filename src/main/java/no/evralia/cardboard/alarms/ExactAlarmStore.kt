/*
 * Keeps two boolean flags for the exact alarm prompts in a private SharedPreferences file. Both
 * flags read as false until they are written. Each setter applies its edit at once, so the new
 * value is visible to later reads while the disk write finishes in the background.
 */
package no.evralia.cardboard.alarms

import android.content.Context
import androidx.core.content.edit

class ExactAlarmStore(context: Context) {

    private val sharedPrefs = context.getSharedPreferences(EXACT_ALARM_STORE, Context.MODE_PRIVATE)

    var hasShownInfoFirstTime
        get() = sharedPrefs.getBoolean(KEY_HAS_SHOWN_INFO_FIRST_TIME, false)
        set(value) {
            // Calling apply() on the editor by hand works the same as the edit { } block below,
            // which also applies by default.
            with(sharedPrefs.edit()) {
                putBoolean(KEY_HAS_SHOWN_INFO_FIRST_TIME, value)
                apply()
            }
        }

    var alarmBannerDismissed
        get() = sharedPrefs.getBoolean(KEY_ALARM_BANNER_DISMISSED, false)
        set(value) {
            sharedPrefs.edit { putBoolean(KEY_ALARM_BANNER_DISMISSED, value) }
        }


    companion object {
        const val EXACT_ALARM_STORE = "ExactAlarmStore"
        const val KEY_HAS_SHOWN_INFO_FIRST_TIME = "KEY_HAS_SHOWN_INFO_FIRST_TIME"
        const val KEY_ALARM_BANNER_DISMISSED = "KEY_ALARM_BANNER_DISMISSED"
    }
}
