/*
 * Tracks the derived state of one parking and tells a listener when it changes. updateParking
 * swaps in a newer copy of the same parking and re-checks. checkParkingState compares the freshly
 * derived state with the last one and reports any difference.
 */
package no.evralia.cardboard.main.parking.state;

import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.ParkingUtils;

public class ParkingStateManager {

    private final ParkingStateListener listener;
    private Parking parking;
    private ParkingState state;

    public ParkingStateManager(Parking parking, ParkingStateListener listener) {
        this.parking = parking;
        this.listener = listener;
        // Starting at null means the first checkParkingState always reports a change, because
        // findParkingState never returns null.
        this.state = null;
    }

    public void checkParkingState() {
        ParkingState newState = findParkingState(parking);
        if (newState != state) {
            listener.onParkingStateChanged(state, newState);
        }
        state = newState;
    }

    /**
     * The order of the checks decides priority. A pre-purchase is PRE_PAID even if active. A
     * confirmed stop counts as COMPLETED only once a price is known. Without a price, an expired
     * parking is EXPIRED and any other is AWAITING_COMPLETE.
     */
    public static ParkingState findParkingState(Parking parking) {
        if (ParkingUtils.isPrePurchase(parking)) return ParkingState.PRE_PAID;
        if (parking.isActive()) return ParkingState.ACTIVE;
        if ((parking.isExpiryConfirmed() || parking.isStopConfirmed()) && parking.price != null) return ParkingState.COMPLETED;
        if (parking.isExpired()) return ParkingState.EXPIRED;
        return ParkingState.AWAITING_COMPLETE;
    }

    public void updateParking(Parking parking) {
        // Only a copy with the same parkingId may replace the tracked parking, so state changes
        // are never reported across two different parkings.
        if (!this.parking.parkingId.equals(parking.parkingId)) {
            throw new IllegalStateException("Inconsistant parkingId.");
        }
        this.parking = parking;
        checkParkingState();
    }
}
