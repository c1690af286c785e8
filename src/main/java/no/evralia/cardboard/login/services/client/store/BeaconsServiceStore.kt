/*
 * Persists one beacons service configuration as three entries in the shared client-service
 * preferences file and rebuilds it on read. save writes the path, the protocol name and the
 * Estimote configuration as Gson JSON. get rebuilds a BeaconsService only while the path key
 * exists, and reads the other two entries with fallbacks.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import no.evralia.cardboard.beacon.domain.BeaconProtocolType
import no.evralia.cardboard.beacon.domain.EstimoteConfiguration
import no.evralia.cardboard.login.services.client.BeaconsService
import no.evralia.cardboard.login.services.client.ClientService

class BeaconsServiceStore(context: Context) : ClientServiceStore(context) {
    private val gson by lazy { Gson() }

    override fun save(service: ClientService?) {
        // The cast accepts null, but a non-null service of any other type throws
        // ClassCastException.
        val beaconsService = service as BeaconsService?
        if (beaconsService != null) {
            sharedPrefs.edit {
                putString(KEY_BEACONS_SERVICE_PATH, beaconsService.servicePath)
                // A null protocol puts a null string, which SharedPreferences treats as removing
                // the key, so get then falls back to ESTIMOTE.
                putString(KEY_BEACON_PROTOCOL_TYPE, beaconsService.beaconProtocolType?.name)
                putString(KEY_ESTIMOTE_CONFIGURATION, gson.toJson(beaconsService.estimoteConfiguration))
            }
        } else {
            sharedPrefs.edit { remove(KEY_BEACONS_SERVICE_PATH) }
        }
    }

    override fun get(): BeaconsService? {
        // Returns null unless a service path was saved; a saved path exists after a service is
        // saved, even if its value was null, and saving null removes it.
        return if (sharedPrefs.contains(KEY_BEACONS_SERVICE_PATH)) BeaconsService(getServicePath(), getBeaconProtocolType(), estimoteConfiguration) else null
    }

    private fun getServicePath() = sharedPrefs.getString(KEY_BEACONS_SERVICE_PATH, null)
    /**
     * Falls back to ESTIMOTE when nothing is stored; a stored name that matches no enum constant
     * makes valueOf throw IllegalArgumentException.
     */
    private fun getBeaconProtocolType(): BeaconProtocolType = BeaconProtocolType.valueOf(sharedPrefs.getString(KEY_BEACON_PROTOCOL_TYPE, null)
            ?: BeaconProtocolType.ESTIMOTE.name)

    /**
     * Gson returns null both for a missing string and for the text "null" that toJson writes when
     * the configuration was null.
     */
    private val estimoteConfiguration: EstimoteConfiguration?
        get() = gson.fromJson(sharedPrefs.getString(KEY_ESTIMOTE_CONFIGURATION, null), EstimoteConfiguration::class.java)

    companion object {
        private const val KEY_BEACONS_SERVICE_PATH = "KEY_BEACONS_SERVICE_PATH"
        private const val KEY_BEACON_PROTOCOL_TYPE = "KEY_BEACON_PROTOCOL_TYPE"
        private const val KEY_ESTIMOTE_CONFIGURATION = "KEY_ESTIMOTE_CONFIGURATION"
    }
}
