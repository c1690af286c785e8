/*
 * Keeps parking zone place choices in private shared preferences: a JSON list of places, one saved
 * place, and a flag for whether the dropdown was ever collapsed.
 */
package no.evralia.cardboard.main.parking.zone.store

import android.content.Context

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ParkingZonePlacesStore(context: Context) {

    private val gson: Gson by lazy { Gson() }
    private val sharedPrefs = context.getSharedPreferences("ParkingZonePlacesStore", Context.MODE_PRIVATE)

    /**
     * Any list is written with Gson, but getParkingZonePlaces reads it back as a list of strings.
     */
    fun saveParkingZonePlaces(places: List<*>) {
        val json = gson.toJson(places)
        sharedPrefs.edit {
            putString(KEY_PLACES, json)
        }
    }

    fun getParkingZonePlaces(): List<String>? {
        val json = sharedPrefs.getString(KEY_PLACES, null)
        val type = object : TypeToken<List<String>>() {}.type
        // If nothing was saved, json is null and Gson returns null.
        return gson.fromJson(json, type)
    }

    fun saveParkingZonePlace(place: String) {
        sharedPrefs.edit {
            putString(KEY_SAVED_PLACE, place)
        }
    }

    fun getSavedParkingZonePlace(): String? {
        return sharedPrefs.getString(KEY_SAVED_PLACE, null)
    }

    /**
     * The flag defaults to true and is only ever written as false. Once set, it stays false.
     */
    fun saveUserHasCollapsedDropdown() {
        sharedPrefs.edit {
            putBoolean(KEY_USER_HAS_NEVER_COLLAPSED_DROPDOWN, false)
        }
    }

    fun userHasNeverCollapsedDropdown() = sharedPrefs.getBoolean(KEY_USER_HAS_NEVER_COLLAPSED_DROPDOWN, true)

    companion object {
        private const val KEY_PLACES = "KEY_PLACES"
        private const val KEY_SAVED_PLACE = "KEY_SAVED_PLACE"
        private const val KEY_USER_HAS_NEVER_COLLAPSED_DROPDOWN = "KEY_USER_HAS_NEVER_COLLAPSED_DROPDOWN"
    }
}
