/*
 * Runs one-time migrations on the first start after an upgrade, keyed on a version number kept in
 * a private preferences file.
 */
package no.evralia.cardboard.utils

import android.content.Context
import android.os.Build

import com.google.firebase.crashlytics.FirebaseCrashlytics

import no.evralia.cardboard.notify.NotificationChannelCreator

object PatchApplier {

    @JvmStatic
    fun applyPatchesIfUpgraded(context: Context) {
        val sharedPreferences = context.getSharedPreferences("PatchApplierStore", Context.MODE_PRIVATE)
        val previousVersion = sharedPreferences.getInt(KEY_VERSION_CODE, 0)

        // A missing key reads as 0, so a fresh install also runs the patches; e.g. a stored 100
        // passes this check but skips the channel patch, then 139 is written.
        if (previousVersion < 139) {
            FirebaseCrashlytics.getInstance().log("Current version (139) was different from previous version ($previousVersion). Trying to apply relevant patches.")
            try {
                applyPatches(context, previousVersion)

                val editor = sharedPreferences.edit()
                // Written only after the patches succeed, so an exception keeps the old value and
                // the patches run again on the next launch.
                editor.putInt(KEY_VERSION_CODE, 139)
                editor.apply()
            }
            catch(e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun applyPatches(context: Context, previousVersion: Int) {
        // Notification channels exist only from Android O, so older devices skip this step.
        if (previousVersion < 88 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FirebaseCrashlytics.getInstance().log("Patching notification channels")
            NotificationChannelCreator.deleteOldNotificationChannels(context)
        }
    }

    private const val KEY_VERSION_CODE = "KEY_VERSION_CODE"

}
