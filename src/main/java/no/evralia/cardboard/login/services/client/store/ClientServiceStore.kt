/*
 * Base for the per-type stores. Every subclass reads and writes this one private preferences file,
 * so their keys must not collide, and clearAll wipes all of them at once.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import no.evralia.cardboard.login.services.client.ClientService

abstract class ClientServiceStore(context: Context) {
    @JvmField
    protected val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * Writes asynchronously through edit, and a null id removes the key.
     */
    protected fun setParkingServiceId(key: String, parkingServiceId: String?) {
        sharedPrefs.edit {
            putString(key, parkingServiceId)
        }
    }

    protected fun getParkingServiceIdByKey(key: String): String? {
        return sharedPrefs.getString(key, null)
    }

    abstract fun save(service: ClientService?)
    abstract fun get(): ClientService?

    companion object {
        private const val PREFS = "ClientServiceStore"
        // Works without a store instance, so ClientServicesStore.clear can reset every store
        // before a fresh list is saved.
        fun clearAll(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit { clear() }
        }
    }
}
