/*
 * Callbacks a vehicle list fires when a row's delete control or its content is clicked, passing
 * the clicked view and vehicle.
 */
package no.evralia.cardboard.main.vehicle.list;

import android.view.View;

import no.evralia.cardboard.main.vehicle.Vehicle;

public interface VehicleListListener {
    void onVehicleDeleteClicked(View view, Vehicle vehicle);

    void onVehicleContentClicked(View view, Vehicle vehicle);
}
