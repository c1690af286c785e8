/*
 * Binds a vehicle into its row view and attaches row and delete click handlers that report that
 * vehicle to the list listener.
 */
package no.evralia.cardboard.main.vehicle.list

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.vehicle.Vehicle

class VehicleViewHolder(private val listItemView: VehicleListItemView) : RecyclerView.ViewHolder(listItemView) {
    fun bindVehicle(vehicle: Vehicle?, vehicleListener: VehicleListListener) {
        listItemView.bindVehicle(vehicle)
        setOnClickListeners(vehicle, vehicleListener)
    }

    private fun setOnClickListeners(vehicle: Vehicle?, listener: VehicleListListener) {
        // The handlers are replaced on every bind, so a recycled row reports its current vehicle.
        listItemView.setOnClickListener { v -> listener.onVehicleContentClicked(v, vehicle) }
        listItemView.setOnDeleteClickListener { v -> listener.onVehicleDeleteClicked(v, vehicle) }
    }
}
