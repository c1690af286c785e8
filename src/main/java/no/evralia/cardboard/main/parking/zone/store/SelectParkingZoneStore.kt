/*
 * Keeps the selected parking zone as Gson JSON in shared preferences, behind a lazily created
 * singleton.
 */
package no.evralia.cardboard.main.parking.zone.store

import android.content.Context

import com.google.gson.Gson

import no.evralia.cardboard.main.parking.zone.ParkingZone

class SelectParkingZoneStore private constructor(context: Context) {
    private val gson = Gson()
    private val sharedPreferences = context.getSharedPreferences("SECELT_PARKING_ZONE_STORE", Context.MODE_PRIVATE)

    /**
     * Each read decodes the stored JSON again, so every call returns a new object. Setting null
     * writes the JSON text null, which reads back as null.
     */
    var selectedParkingZone: ParkingZone?
        get() {
            val json = sharedPreferences.getString(KEY_PARKING_ZONE, null)
            return json?.let { gson.fromJson(it, ParkingZone::class.java) }
        }
        set(selectedParkingZone) {
            val json = gson.toJson(selectedParkingZone)
            sharedPreferences.edit().putString(KEY_PARKING_ZONE, json).apply()
        }

    /**
     * Removes every key in this preferences file, not only the selected zone.
     */
    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        private var sharedInstance: SelectParkingZoneStore? = null

        /**
         * The first call creates the store with its context. Later calls return that same instance
         * and ignore their context argument.
         */
        @JvmStatic
        fun getInstance(context: Context): SelectParkingZoneStore {
            if (sharedInstance == null) {
                sharedInstance = SelectParkingZoneStore(context)
            }
            return sharedInstance as SelectParkingZoneStore
        }

        private const val KEY_PARKING_ZONE = "KEY_PARKING_ZONE"
    }
}
