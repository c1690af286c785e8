/*
 * Persists one flag in a private SharedPreferences file, recording whether the beacon welcome
 * message was closed; it reads false until set.
 */
package no.evralia.cardboard.beacon

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class WelcomeBeaconStore(context: Context) {

    companion object {
        private const val KEY_HAS_CLOSED_WELCOME_BEACONS = "KEY_HAS_CLOSED_WELCOME_BEACONS"
    }

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences("welcomeBeaconPrefs", Context.MODE_PRIVATE)

    fun hasClosedWelcomeMessage() = sharedPrefs.getBoolean(KEY_HAS_CLOSED_WELCOME_BEACONS, false)

    /**
     * The androidx edit helper applies asynchronously by default, so this returns before the write
     * reaches disk.
     */
    fun setHasClosedWelcomeMessage(closed: Boolean) = sharedPrefs.edit {
        putBoolean(KEY_HAS_CLOSED_WELCOME_BEACONS, closed)
    }

}
