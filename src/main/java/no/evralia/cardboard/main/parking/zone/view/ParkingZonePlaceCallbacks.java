/*
 * Reports a clicked place and each opening or closing of a places dropdown.
 */
package no.evralia.cardboard.main.parking.zone.view;

public interface ParkingZonePlaceCallbacks {

    void onPlaceClicked(String place);

    void onPlacesDropdownStateChange(boolean isOpen);
}
