/*
 * Fills a RecyclerView from a private copy of the VehicleStore's vehicles, one VehicleListItemView
 * per holder, with clicks routed to the given listener.
 */
package no.evralia.cardboard.main.vehicle.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.cardboard.main.vehicle.store.VehicleStore

class VehicleListAdapter(private val vehicleListener: VehicleListListener) : RecyclerView.Adapter<VehicleViewHolder>() {
    private val vehicleStore: VehicleStore by lazy { VehicleStore() }
    private val vehicles: MutableList<Vehicle> = ArrayList()

    init {
        // Reading the lazy store here creates it during construction; later store changes are not
        // shown.
        vehicles.addAll(vehicleStore.vehicles)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val context = parent.context
        val vehicleListItemView = VehicleListItemView(context)
        return VehicleViewHolder(vehicleListItemView)
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        holder.bindVehicle(getVehicleItem(position), vehicleListener)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    private fun getVehicleItem(position: Int): Vehicle? {
        return if (position < vehicles.size) {
            vehicles[position]
        } else {
            null
        }
    }

    fun removeVehicleItem(vehicle: Vehicle?) {
        // The index is taken first, because after removal the item can no longer be found.
        val position = vehicles.indexOf(vehicle)
        vehicles.remove(vehicle)
        notifyItemRemoved(position)
    }
}
