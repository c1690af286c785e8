/*
 * Stores the waitlist service under a lock. Its name, three endpoint paths, information and
 * instructions go into the shared preferences file, and its form fields go to
 * InputFieldDefinitionStore under the WAITLIST category. Every save first deletes the old WAITLIST
 * definitions, even when the service is null. get rebuilds a WaitlistService only when the five
 * required strings are present; instructions are optional, and a missing field list becomes an
 * empty one.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import no.evralia.cardboard.input.InputFieldUsageCategory
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldDefinitionStore
import no.evralia.cardboard.login.services.client.ClientService
import no.evralia.cardboard.login.services.client.WaitlistService

class WaitlistServiceStore(context: Context) : SynchronizedClientServiceStore(context) {
    /**
     * The getter returns the same interned literal on each call, so all instances share it. It
     * differs from the profile lock, so these two stores don't block each other.
     */
    override val staticSynchronizeLock: Any
        get() = "WAITLIST_LOCK"

    override fun synchronizedSave(service: ClientService?) {
        val waitlistService = service as WaitlistService?
        clearInputFieldDefinitions()
        if (waitlistService != null) {
            saveToSharedPrefs(waitlistService)
        } else {
            // Without a name get returns null, so the service no longer reads back.
            sharedPrefs.edit { remove(KEY_NAME) }
        }
    }

    override fun synchronizedGet(): WaitlistService? {
        // For example, saving a service whose information is null removes that key, so this read
        // fails at its !! and the whole service reads back as null.
        try {
            val name = sharedPrefs.getString(KEY_NAME, null)!!
            val endpointAdd = sharedPrefs.getString(KEY_ENDPOINT_ADD, null)!!
            val endpointRemove = sharedPrefs.getString(KEY_ENDPOINT_REMOVE, null)!!
            val endpointList = sharedPrefs.getString(KEY_ENDPOINT_LIST, null)!!
            val information = sharedPrefs.getString(KEY_INFORMATION, null)!!
            val instructions = sharedPrefs.getString(KEY_INSTRUCTIONS, null)
            // A null list from the definition store becomes empty, so the service always gets a
            // list.
            val inputFieldDefinitions = formFieldStore.getAllByCategory(InputFieldUsageCategory.WAITLIST) ?: emptyList()
            return WaitlistService(name, endpointAdd, endpointRemove, endpointList, information, instructions, inputFieldDefinitions)
        } catch (e: NullPointerException) {
            //If any of the fields are not set, it will throw a NullPointerException.
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    private fun saveToSharedPrefs(waitlistService: WaitlistService) {
        sharedPrefs.edit {
            putString(KEY_NAME, waitlistService.name)
            putString(KEY_ENDPOINT_ADD, waitlistService.addReservationServicePath)
            putString(KEY_ENDPOINT_LIST, waitlistService.activeReservationsServicePath)
            putString(KEY_ENDPOINT_REMOVE, waitlistService.removeReservationServicePath)
            putString(KEY_INFORMATION, waitlistService.waitingListInformation)
            putString(KEY_INSTRUCTIONS, waitlistService.waitingListInstructions)
        }
        // The fields are tagged with the constant KEY_WAITLIST_SERVICE_ID string itself rather
        // than a stored id.
        formFieldStore.saveAll(waitlistService.formFields, KEY_WAITLIST_SERVICE_ID, InputFieldUsageCategory.WAITLIST)
    }

    override fun get(): WaitlistService? {
        return super.get() as WaitlistService?
    }

    private fun clearInputFieldDefinitions() {
        formFieldStore.deleteAllByCategory(InputFieldUsageCategory.WAITLIST)
    }

    companion object {
        private const val KEY_WAITLIST_SERVICE_ID = "KEY_WAITLIST_SERVICE_ID"
        /**
         * Key names such as KeyName are generic, and the preferences file is shared with every
         * other store, so new keys there must avoid them.
         */
        private const val KEY_NAME = "KeyName"
        private const val KEY_ENDPOINT_ADD = "KeyEndpointAdd"
        private const val KEY_ENDPOINT_REMOVE = "KeyEndpointRemove"
        private const val KEY_ENDPOINT_LIST = "KeyEndpointList"
        private const val KEY_INFORMATION = "KeyInformation"
        private const val KEY_INSTRUCTIONS = "KeyInstructions"
    }

    private val formFieldStore = InputFieldDefinitionStore()
}
