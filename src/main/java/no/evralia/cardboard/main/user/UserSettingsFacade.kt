/*
 * Reads and writes the user's receipt settings and keeps a local store in step with the server.
 * getUserSettings fetches from the server and overwrites the store. updateUserSettings posts
 * changes and stores them only when the server reports success. getCachedUserSettings reads the
 * store without a request, and clearCache deletes the stored file.
 */
package no.evralia.cardboard.main.user

import android.content.Context
import no.evralia.cardboard.main.user.comm.UpdateUserSettingsRequest
import no.evralia.cardboard.main.user.comm.UserSettingsRequest
import no.evralia.cardboard.main.user.domain.UserSettings
import no.evralia.columbia.transport.TResultCode

class UserSettingsFacade(private val userSettingsStore: UserSettingsStore) {

    fun getCachedUserSettings(): UserSettings? {
        return userSettingsStore.getUserSettings()
    }

    fun getUserSettings(context: Context): UserSettings {
        val response = UserSettingsRequest(context).fetchUserSettings()
        val userProfile = response.userProfile
        // Only the receipt email and the receipt flag are taken from the profile.
        val settings = UserSettings(userProfile.receiptEmail, userProfile.purchaseReceiptEnabled)
        userSettingsStore.update(settings)
        return settings
    }

    fun updateUserSettings(context: Context, userSettings: UserSettings) {
        val update = UpdateUserSettingsRequest(context).update(userSettings)

        // On any other result code the store keeps its old value and nothing is thrown here, so
        // the caller cannot tell from this method whether the change was saved.
        if (update.resultCode == TResultCode.SUCCESS) {
            userSettingsStore.update(userSettings)
        }
    }

    fun clearCache() {
        userSettingsStore.deleteFile()
    }
}
