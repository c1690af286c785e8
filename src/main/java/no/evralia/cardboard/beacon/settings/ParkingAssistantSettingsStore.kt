/*
 * Persists the two parking assistant choices in a private SharedPreferences file and derives the
 * scanning mode from them. Writes use apply(), so they reach memory at once and disk
 * asynchronously.
 */
package no.evralia.cardboard.beacon.settings

import android.content.Context
import android.content.SharedPreferences

class ParkingAssistantSettingsStore(context: Context) {

    companion object {
        private const val STORE_NAME = "ParkingAssistantSettingsStore"

        //Preferences
        private const val KEY_PARKING_ASSISTANT_ENABLED = "KEY_PARKING_ASSISTANT_ENABLED"
        private const val KEY_SCANNING_ALWAYS_ON = "KEY_SCANNING_ALWAYS_ON"
    }

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    fun setParkingAssistantEnabledPreference(enabled: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean(KEY_PARKING_ASSISTANT_ENABLED, enabled)
        editor.apply()
    }

    fun getParkingAssistantEnabledPreference(): Boolean {
        // Defaults to false, so the assistant stays off until it is saved as on.
        return sharedPrefs.getBoolean(KEY_PARKING_ASSISTANT_ENABLED, false)
    }

    fun setParkingAssistantAlwaysOnEnabled(enabled: Boolean) {
        val editor: SharedPreferences.Editor = sharedPrefs.edit()
        editor.putBoolean(KEY_SCANNING_ALWAYS_ON, enabled)
        editor.apply()
    }

    fun getParkingAssistantAlwaysOnEnabled(): Boolean {
        // Defaults to true: with nothing stored, background scanning is the selected mode.
        return sharedPrefs.getBoolean(KEY_SCANNING_ALWAYS_ON, true)
    }

    fun shouldScanWithAppInForeground(): Boolean {
        return getParkingAssistantEnabledPreference()
    }

    fun shouldAlwaysScanInBackground(): Boolean {
        // Both values must be true. For example, enabled true with always-on false gives false,
        // which leaves foreground scanning only.
        return getParkingAssistantEnabledPreference() && getParkingAssistantAlwaysOnEnabled()
    }
}
