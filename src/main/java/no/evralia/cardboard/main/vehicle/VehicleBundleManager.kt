/*
 * Packs an optional vehicle and an optional input field definition into an Android Bundle under
 * two fixed keys, and reads them back; a null argument just leaves its key out, so the matching
 * extract call later returns null.
 */
package no.evralia.cardboard.main.vehicle

import android.os.Bundle

import no.evralia.cardboard.input.field.InputFieldDefinition

object VehicleBundleManager {
    private const val EXTRA_VEHICLE = "EXTRA_VEHICLE"
    private const val EXTRA_VEHICLE_FIELD_DEFINITION = "EXTRA_VEHICLE_FIELD_DEFINITION"

    @JvmStatic
    fun createBundle(vehicle: Vehicle?, definition: InputFieldDefinition?): Bundle {
        val bundle = Bundle()
        if (vehicle != null) {
            // putSerializable needs Vehicle to be Serializable; the value is stored under
            // EXTRA_VEHICLE.
            bundle.putSerializable(EXTRA_VEHICLE, vehicle)
        }
        if (definition != null) {
            bundle.putSerializable(EXTRA_VEHICLE_FIELD_DEFINITION, definition)
        }
        return bundle
    }

    @JvmStatic
    fun extractVehicle(bundle: Bundle?): Vehicle? {
        // Only the key's presence is checked, so a value of another type stored under this key
        // would fail the cast with ClassCastException.
        return if (bundle != null && hasSerializableForKey(bundle, EXTRA_VEHICLE)) {
            bundle.getSerializable(EXTRA_VEHICLE) as Vehicle
        } else {
            null
        }
    }

    @JvmStatic
    fun extractVehicleFieldDefinition(bundle: Bundle?): InputFieldDefinition? {
        return if (bundle != null && hasSerializableForKey(bundle, EXTRA_VEHICLE_FIELD_DEFINITION)) {
            bundle.getSerializable(EXTRA_VEHICLE_FIELD_DEFINITION) as InputFieldDefinition
        } else {
            null
        }
    }

    private fun hasSerializableForKey(bundle: Bundle?, key: String): Boolean {
        return bundle != null && bundle.containsKey(key)
    }
}
