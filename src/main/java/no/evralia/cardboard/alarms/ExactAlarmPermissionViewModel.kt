/*
 * Decides which screen the exact alarm permission activity shows and records when the banner
 * reminder is dismissed. getScreenType checks the alarm manager on each call, returns GOOD_JOB
 * when the permission is granted and the launch screen type otherwise, and stores that result.
 * skipButtonClicked acts on the stored value, so it follows the most recent getScreenType call.
 * The factory builds the preference store and the system alarm manager from a context.
 */
package no.evralia.cardboard.alarms

import android.app.AlarmManager
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import no.evralia.cardboard.utils.ExactAlarmManager

class ExactAlarmPermissionViewModel(
    private val exactAlarmStore: ExactAlarmStore,
    private val alarmManager: AlarmManager,
    private val initialScreen: ScreenType
) : ViewModel() {

    /**
     * This holds the launch type until the first getScreenType call replaces it.
     */
    private var screenType = initialScreen

    fun getScreenType(): ScreenType {
        return if (ExactAlarmManager.hasExactAlarmPermission(alarmManager)
        ) {
            ScreenType.GOOD_JOB
        } else {
            // The fallback is initialScreen, not the previous value, so a revoked permission
            // brings back the original reminder.
            initialScreen
        }.also { screenType = it }
    }

    fun skipButtonClicked() {
        // Hide the reminder message banner only if the user hasn't given the app the permission and the reminder was displayed via banner.
        if (screenType == ScreenType.BANNER_REMINDER) {
            exactAlarmStore.alarmBannerDismissed = true
        }
    }

    enum class ScreenType {
        FIRST_REMINDER,
        BANNER_REMINDER,
        GOOD_JOB
    }

    class Factory(private val context: Context, private val initialScreenType: ScreenType) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val exactAlarmStore = ExactAlarmStore(context)
            // The !! throws if the system returns no AlarmManager.
            val systemAlarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java)!!

            // modelClass is never checked, and this cast is unchecked.
            return ExactAlarmPermissionViewModel(
                exactAlarmStore,
                systemAlarmManager,
                initialScreenType
            ) as T
        }
    }

    companion object {
        /**
         * This extra key is shared by createLaunchIntent and the activity's view model setup.
         */
        val INITIAL_SCREEN = "ExactAlarmInitialScreen"
    }
}
