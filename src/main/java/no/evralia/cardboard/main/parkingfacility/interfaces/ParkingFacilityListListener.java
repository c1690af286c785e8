/*
 * Receives facility clicks, with separate callbacks for facilities with and without a location,
 * plus the list a query produced.
 */
package no.evralia.cardboard.main.parkingfacility.interfaces;

import java.util.List;

import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility;

public interface ParkingFacilityListListener {
    void onParkingFacilityWithoutLocationClicked(ParkingFacility parkingFacility);

    void onParkingFacilityWithLocationClicked(ParkingFacility parkingFacility);

    void onQueryResult(List<ParkingFacility> result);
}
