/*
 * Keeps two one-way flags in a private SharedPreferences file: whether the onboarding dialog and
 * the notification permission request have been shown. Both read as false until their save method
 * sets them to true, and nothing here resets them.
 */
package no.evralia.cardboard.beacon.onboarding

import android.content.Context
import androidx.core.content.edit

class OnboardingStore(context: Context) {

    private val sharedPrefs = context.getSharedPreferences(
        "ParkingAssistantOnBoardingStore", Context.MODE_PRIVATE
    )

    fun hasShownOnBoardingBefore(): Boolean =
        sharedPrefs.getBoolean(KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG, false)

    fun saveHasShownOnBoarding() {
        // The edit extension applies asynchronously by default, but the in-memory value updates at
        // once, so a read right after already returns true.
        sharedPrefs.edit {
            putBoolean(KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG, true)
        }
    }

    fun hasShownNotificationPermissionRequestBefore(): Boolean =
        sharedPrefs.getBoolean(KEY_NOTIFICATION_PERMISSION_REQUEST, false)

    fun saveHasShownNotificationPermissionRequest() {
        sharedPrefs.edit {
            putBoolean(KEY_NOTIFICATION_PERMISSION_REQUEST, true)
        }
    }

    companion object {
        private const val KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG = "KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG"
        private const val KEY_NOTIFICATION_PERMISSION_REQUEST = "KEY_NOTIFICATION_PERMISSION_REQUEST"
    }

}
