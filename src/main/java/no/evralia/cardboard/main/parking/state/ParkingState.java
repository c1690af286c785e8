/*
 * Lifecycle stages of a parking, as derived by ParkingStateManager.findParkingState.
 */
package no.evralia.cardboard.main.parking.state;

public enum ParkingState {
    AWAITING_COMPLETE,
    ACTIVE,
    PRE_PAID,
    EXPIRED,
    COMPLETED
}
