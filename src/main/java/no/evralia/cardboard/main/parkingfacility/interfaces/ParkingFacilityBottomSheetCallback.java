/*
 * Callback a bottom sheet uses to format a distance to a map position, report a clicked permit
 * element and open the list.
 */
package no.evralia.cardboard.main.parkingfacility.interfaces;

import com.google.android.gms.maps.model.LatLng;

import no.evralia.cardboard.permit.domain.PermitPageElement;

public interface ParkingFacilityBottomSheetCallback {

    String getFormattedDistanceForLocation(LatLng location);

    void onElementClicked(PermitPageElement permitPageElement);

    void onListPressed();
}
