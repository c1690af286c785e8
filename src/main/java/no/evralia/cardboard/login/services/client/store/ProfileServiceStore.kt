/*
 * Stores the profile-update service under a lock shared by every instance. An enabled flag and a
 * parking service id go into the preferences file, while the input field definitions go to
 * InputFieldDefinitionStore under the PROFILE category. synchronizedSave always deletes the old
 * PROFILE definitions first, and get returns a service only while the flag is true.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import no.evralia.cardboard.input.InputFieldUsageCategory
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldDefinitionStore
import no.evralia.cardboard.login.services.client.ClientService
import no.evralia.cardboard.login.services.client.ProfileService

class ProfileServiceStore(context: Context) : SynchronizedClientServiceStore(context) {
    /**
     * A string literal is interned, so every ProfileServiceStore locks the same object.
     */
    override val staticSynchronizeLock: String = "STATIC_LOCK"

    override fun synchronizedSave(service: ClientService?) {
        val profileService = service as ProfileService?
        clearDefinitions()
        if (profileService != null) {
            // The id is written before the fields because saveInputFields reads it back through
            // parkingServiceId to tag the definitions. apply updates the in-memory values at once,
            // so that read sees the new id.
            setParkingServiceId(KEY_PROFILE_PARKING_SERVICE_ID, profileService.parkingServiceId)
            setServiceEnabledOrDisabled(profileService.enabled)
            saveInputFields(profileService.inputFieldDefinitions)
        } else {
            // A null service only turns the flag off; the stored id stays but is no longer
            // returned.
            setServiceEnabledOrDisabled(false)
        }
    }

    private val parkingServiceId: String?
        get() {
            return getParkingServiceIdByKey(KEY_PROFILE_PARKING_SERVICE_ID)
        }

    fun saveInputFields(inputFieldDefinitions: List<InputFieldDefinition>?) {
        definitionStore.saveAll(inputFieldDefinitions, parkingServiceId, InputFieldUsageCategory.PROFILE)
    }

    private val inputFieldDefinitions: List<InputFieldDefinition>?
        get() {
            return definitionStore.getAllByCategory(InputFieldUsageCategory.PROFILE)
        }

    private fun clearDefinitions() {
        definitionStore.deleteAllByCategory(InputFieldUsageCategory.PROFILE)
    }

    private fun setServiceEnabledOrDisabled(enable: Boolean) {
        sharedPrefs.edit().putBoolean(KEY_PROFILE_SERVICE_ENABLED, enable).apply()
    }

    private val serviceEnabledOrDisabled: Boolean
        get() {
            return sharedPrefs.getBoolean(KEY_PROFILE_SERVICE_ENABLED, false)
        }

    override fun synchronizedGet(): ProfileService? {
        //We need a boolean because we can't rely on that there is input fields
        //and that they could have been removed, or that it has started with no input fields.
        val enabled = serviceEnabledOrDisabled
        return if (enabled) ProfileService(parkingServiceId, inputFieldDefinitions, enabled) else null
    }

    override fun get(): ProfileService? {
        return super.get() as ProfileService?
    }

    companion object {
        private const val KEY_PROFILE_PARKING_SERVICE_ID = "KEY_PROFILE_PARKING_SERVICE_ID"
        private const val KEY_PROFILE_SERVICE_ENABLED = "KEY_PROFILE_SERVICE_ENABLED"
    }

    /**
     * Created on first use and then reused by this instance.
     */
    private val definitionStore by lazy { InputFieldDefinitionStore() }
}
