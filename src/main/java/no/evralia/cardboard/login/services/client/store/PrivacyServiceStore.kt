/*
 * Keeps the privacy service's name, description and delete-account path in the shared preferences
 * file. A PrivacyService is rebuilt only when all three are present, so saving null, which removes
 * just the name, is enough to make get return null.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import no.evralia.cardboard.login.services.client.ClientService
import no.evralia.cardboard.login.services.client.PrivacyService

class PrivacyServiceStore(context: Context) : ClientServiceStore(context) {
    override fun save(service: ClientService?) {
        val privacyService = service as PrivacyService?
        if (privacyService != null) {
            sharedPrefs.edit {
                putString(PRIVACY_SERVICE_NAME, privacyService.name)
                putString(PRIVACY_SERVICE_DESCRIPTION, privacyService.description)
                putString(PRIVACY_SERVICE_PATH, privacyService.pathToDeleteAccount)
            }
        } else {
            sharedPrefs.edit { remove(PRIVACY_SERVICE_NAME) }
        }
    }

    /**
     * A missing key hits a !! and ends in the silent catch. Any other exception, such as a
     * ClassCastException from getString when a key holds a non-string value, is printed and sent
     * to Crashlytics, and the method returns null.
     */
    override fun get(): ClientService? {
        try {
            val name = sharedPrefs.getString(PRIVACY_SERVICE_NAME, null)!!
            val description = sharedPrefs.getString(PRIVACY_SERVICE_DESCRIPTION, null)!!
            val deleteAccountPath = sharedPrefs.getString(PRIVACY_SERVICE_PATH, null)!!
            return PrivacyService(name, description, deleteAccountPath)
        } catch (e: NullPointerException) {
            //If any of the fields are not set, it will throw a NullPointerException.
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    companion object {
        private const val PRIVACY_SERVICE_NAME = "PrivacyServiceName"
        private const val PRIVACY_SERVICE_DESCRIPTION = "PrivacyServiceDescription"
        private const val PRIVACY_SERVICE_PATH = "PrivacyServicePath"
    }
}
