/*
 * Runs first-use onboarding in two steps: the notification permission, then the parking assistant.
 * On API 33 and above, showOnBoardingIfAppropriate first checks the notification permission. If it
 * is missing, an explanatory dialog appears once. Accepting launches the system request, and its
 * result callback continues to the parking assistant dialog. Declining continues to it directly.
 * Flags in OnboardingStore keep each dialog to a single showing.
 */
package no.evralia.cardboard.beacon.onboarding

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.parko.fredrikstad.R

class OnBoardingManager(private val activity: AppCompatActivity) {

    private val onBoardingStore = OnboardingStore(activity)
    /**
     * The permission launcher is registered in the constructor, and androidx requires this before
     * the activity reaches STARTED, so the manager must be created early. The callback ignores
     * whether permission was granted.
     */
    private val requestPermissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        showParkingAssistantOnBoardingIfAppropriate(activity)
    }

    fun showOnBoardingIfAppropriate(activity: Activity) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older versions
        // go straight to the parking assistant step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            verifyNotificationPermission(activity)
        } else {
            showParkingAssistantOnBoardingIfAppropriate(activity)
        }
    }

    private fun verifyNotificationPermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED)
        {
            showParkingAssistantOnBoardingIfAppropriate(activity)
        } else {
            // If permission is missing and the request was shown before, nothing further happens,
            // and the parking assistant step is not reached on this path.
            if (!onBoardingStore.hasShownNotificationPermissionRequestBefore()) {
                showEducationalUi(activity)
                // The flag is saved as soon as the dialog is shown, before the user answers.
                onBoardingStore.saveHasShownNotificationPermissionRequest()
            }
        }
    }

    private fun showEducationalUi(activity: Activity) {
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_notification_request)
        val title = activity.getString(R.string.turn_on_notification_dialog_title)
        val message = activity.getString(R.string.turn_on_notification_dialog_body)
        val turnOn = activity.getString(R.string.turn_on)
        val dialogCancel = activity.getString(R.string.close)
        // Either button leads on to the parking assistant step: accept goes through the permission
        // launcher's callback, deny goes there directly.
        DialogFactoryV2.showAcceptOrDenyDialog(
            context = activity,
            icon = icon,
            title = title,
            message = message,
            onAcceptText = turnOn,
            onDenyText = dialogCancel,
            onAccept = {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            },
            onDeny = {
                showParkingAssistantOnBoardingIfAppropriate(activity)
            }
        )
    }

    private fun showParkingAssistantOnBoardingIfAppropriate(context: Context) {
        // Both conditions must hold: beacons are enabled and this onboarding has not been shown
        // before.
        if (BeaconPayManager.beaconsEnabled && !onBoardingStore.hasShownOnBoardingBefore()) {
            // These are declared before the dialogs exist so that the click lambdas can capture
            // them and later dismiss the dialog they belong to.
            var onBoardingDialog: AlertDialog? = null
            var maybeLaterDialog: AlertDialog? = null

            val icon = ContextCompat.getDrawable(context, R.drawable.ic_parking_assistant_onboarding)
            val title = context.getString(R.string.parking_assistant_onboarding_title)
            val message = context.getString(R.string.parking_assistant_onboarding_body)
            val setUpNowText = context.getString(R.string.continuee)
            val maybeLaterText = context.getString(R.string.maybe_later)

            // Accept opens the parking assistant settings, dismisses the dialog and logs true.
            // Deny shows a neutral note saying where the assistant can be found, dismisses the
            // dialog and logs false.
            onBoardingDialog = DialogFactoryV2.showAcceptOrDenyDialog(
                context = context,
                icon = icon,
                title = title,
                message = message,
                onAcceptText = setUpNowText,
                onDenyText = maybeLaterText,
                onAccept = {
                    context.startActivity(ParkingAssistantSettingsActivity.createLaunchIntent(context))
                    onBoardingDialog?.dismiss()
                    FbAnalytics.logParkingAssistantOnBoardingChoice(context, true)
                },
                onDeny = {
                    maybeLaterDialog = DialogFactoryV2.createNeutralDialog(
                        context = context,
                        title = null,
                        message = context.getString(R.string.you_will_find_parking_assistant),
                        onClose = {
                            maybeLaterDialog?.dismiss()
                        }
                    )
                    maybeLaterDialog?.show()
                    onBoardingDialog?.dismiss()
                    FbAnalytics.logParkingAssistantOnBoardingChoice(context, false)
                }
            )
            // This is marked as shown right after display, whatever the user later chooses.
            onBoardingStore.saveHasShownOnBoarding()
        }
    }
}
