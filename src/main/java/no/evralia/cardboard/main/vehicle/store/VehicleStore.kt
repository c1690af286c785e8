/*
 * Keeps Vehicle records in a GreenDAO table and turns each row into a domain Vehicle on every
 * read. All reads go through the vehicles property, which queries the whole table newest first.
 * Lookups by registration number filter that list in memory, comparing trimmed values without
 * regard to case. add first deletes every stored row with a matching registration number and then
 * inserts the new one, so adding through this class replaces an entry rather than duplicating it.
 */
package no.evralia.cardboard.main.vehicle.store

import no.evralia.cardboard.db.DBVehicle
import no.evralia.cardboard.db.DBVehicleDao
import no.evralia.cardboard.db.GreenDaoSessionProvider
import no.evralia.cardboard.main.vehicle.Vehicle

class VehicleStore {
    private val dao: DBVehicleDao = GreenDaoSessionProvider.getSession().dbVehicleDao

    val vehicles: List<Vehicle>
        get() {
            val list = ArrayList<Vehicle>()
            val vehicles = dao.queryBuilder()
                    .orderDesc(DBVehicleDao.Properties.CreatedAt)
                    .list()
            // Null rows are dropped by mapNotNullTo, and a null result list leaves the returned
            // list empty.
            vehicles?.mapNotNullTo(list) { toDomainVehicle(it) }
            return list
        }

    val count: Int
        get() = dao.count().toInt()
    val isEmpty: Boolean
        get() = dao.count() <= 0

    private fun toDomainVehicle(it: DBVehicle?): Vehicle? {
        return if (it != null) Vehicle(it.id, it.createdAt, it.name, it.regNumber, it.rgbHexColor, it.info) else null
    }

    fun add(vehicle: Vehicle) {
        val vehiclesWithSameRegNumber = findVehiclesByRegNumber(vehicle.regNumber)
        if (vehiclesWithSameRegNumber.isNotEmpty()) {
            val vehicleIdsToDelete = vehiclesWithSameRegNumber.map { it.id }
            dao.deleteByKeyInTx(vehicleIdsToDelete)
        }
        // The stored creation time is set to the current time, not taken from the vehicle, so
        // adding a vehicle again moves it to the top of vehicles.
        dao.insert(vehicle.toDbVehicle())
    }

    private fun Vehicle?.toDbVehicle() =
            this?.let { vehicle ->
                DBVehicle(vehicle.id,
                        System.currentTimeMillis(),
                        vehicle.name,
                        vehicle.regNumber,
                        vehicle.rgbHexColor,
                        vehicle.info)
            }

    /**
     * Queries and scans the full list on each call; because the list is newest first, the newest
     * match is returned.
     */
    fun findFirstVehicleByRegNumber(regNumber: String?) = vehicles.find { trimmedValuesEquals(it.regNumber, regNumber) }

    private fun findVehiclesByRegNumber(regNumber: String?) = vehicles.filter { trimmedValuesEquals(it.regNumber, regNumber) }

    /**
     * Two nulls compare equal, because equals on a null receiver returns true for a null argument;
     * for example " ABC12 " matches "abc12".
     */
    private fun trimmedValuesEquals(s1: String?, s2: String?) =
            s1?.trim().equals(s2?.trim(), true)

    fun deleteVehicle(vehicle: Vehicle?) {
        if (vehicle != null) {
            dao.deleteByKey(vehicle.id)
        }
    }
}
