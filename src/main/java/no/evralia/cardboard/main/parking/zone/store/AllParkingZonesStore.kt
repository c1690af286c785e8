/*
 * Reads the full list of parking zones through a JSON file DAO, with a TypeToken so Gson builds a
 * list of ParkingZone.
 */
package no.evralia.cardboard.main.parking.zone.store

import android.content.Context

import com.tortevio.aquarius.storage.JsonFileDao
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import no.evralia.cardboard.main.parking.zone.ParkingZone

class AllParkingZonesStore(context: Context) : JsonFileDao<ParkingZone>(context, ParkingZone::class.java, Any()) {

    override fun getType(): Type = object : TypeToken<List<ParkingZone>>() {
    }.type

    /**
     * Returns the first zone with a matching id, or null if none matches or getAll returns null.
     */
    fun getParkingZoneById(zoneId: String): ParkingZone? = getAll()?.firstOrNull { it.zoneId == zoneId }

    /**
     * Malformed JSON is reported to Crashlytics and treated as an empty list.
     */
    fun getAllParkingZones(): List<ParkingZone> {
        return try {
            getAll() ?: ArrayList()
        } catch (ex: JsonSyntaxException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ArrayList()
        }
    }
}
