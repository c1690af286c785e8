/*
 * Receives state transitions from ParkingStateManager; oldState is null on the first report.
 */
package no.evralia.cardboard.main.parking.state;

public interface ParkingStateListener {

    void onParkingStateChanged(ParkingState oldState, ParkingState newState);

}
