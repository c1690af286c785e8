/*
 * Receives taps from the parking zone list: selecting a zone, or its details icon.
 */
package no.evralia.cardboard.main.parking.zone.list;

import no.evralia.cardboard.main.parking.zone.ParkingZone;

public interface ParkingZoneListListener {

    void onParkingZoneSelected(ParkingZone parkingZone);

    void onParkingZoneDetailsClicked(ParkingZone parkingZone);
}
