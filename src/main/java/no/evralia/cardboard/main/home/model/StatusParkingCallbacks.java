/*
 * Declares hooks for a parking status check, in order: before the check, the check itself by
 * parking id, after it with the resulting parking, and on cancel.
 */
package no.evralia.cardboard.main.home.model;

import no.evralia.cardboard.main.parking.Parking;

/**
 * Callbacks for status check  on parking
 * <p>
 */
public interface StatusParkingCallbacks {

    void onPreExecuteCheckStatus();

    Parking checkParkingStatus(String intentParkingId);

    void onPostExecuteCheckStatus(Parking parking);

    void onCheckParkingStatusCancelled();

}
