/*
 * Sorts parkings so every active one precedes every inactive one. Active parkings run soonest end
 * first, and inactive ones run latest end first. For example, active sessions ending 10:00 and
 * 11:00 order 10:00 first, but stopped ones order 11:00 first.
 */
package no.evralia.cardboard.main.parking.active;

import java.util.Comparator;

import no.evralia.cardboard.main.parking.Parking;

public class ParkingComparator implements Comparator<Parking> {

    @Override
    public int compare(Parking thisParking, Parking thatParking) {
        if (thisParking.isActive() && thatParking.isActive()) {
            return compareActive(thisParking, thatParking);
        } else if (thisParking.isActive() && !thatParking.isActive()) {
            return -1;
        } else if (!thisParking.isActive() && thatParking.isActive()) {
            return 1;
        } else {
            return compareStopped(thisParking, thatParking);
        }
    }

    private int compareActive(Parking thisParking, Parking thatParking) {
        // When both end dates are null, the later startDate comes first. Otherwise a parking with
        // a startDate precedes one without, and then end dates ascend. Unmatched null combinations
        // return 0.
        if (thisParking.endDate == null && thatParking.endDate == null) {
            if (thisParking.startDate != null && thatParking.startDate != null) {
                return thatParking.startDate.compareTo(thisParking.startDate);
            }
        } else if (thisParking.startDate != null && thatParking.startDate == null) {
            return -1;
        } else if (thisParking.startDate == null && thatParking.startDate != null) {
            return 1;
        } else if (thisParking.endDate != null && thatParking.endDate != null) {
            return thisParking.endDate.compareTo(thatParking.endDate);
        }
        return 0;
    }

    private int compareStopped(Parking thisParking, Parking thatParking) {
        if (thisParking.endDate != null && thatParking.endDate != null) {
            // Arguments are swapped to sort descending; a null endDate on either side makes the
            // pair equal.
            return thatParking.endDate.compareTo(thisParking.endDate);
        }
        return 0;
    }
}
