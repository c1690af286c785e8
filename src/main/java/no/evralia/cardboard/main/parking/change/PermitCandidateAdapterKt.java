/*
 * Package-private static helpers over a raw list of restart permit candidates: one clears every
 * user selection, the other reports whether none is selected.
 */
package no.evralia.cardboard.main.parking.change;

import java.util.List;

public final class PermitCandidateAdapterKt {
    static final void resetSelectedByUser(List candidates) {
        // The raw list is cast per element, so a non-permit entry fails with ClassCastException
        // while iterating.
        for (ParkingRestartCandidatePermit permit : (List<ParkingRestartCandidatePermit>) candidates) {
            permit.setSelectedByUser(false);
        }
    }

    static final boolean userHasNotSelectedAny(List candidates) {
        for (ParkingRestartCandidatePermit permit : (List<ParkingRestartCandidatePermit>) candidates) {
            if (permit.isSelectedByUser()) {
                return false;
            }
        }
        // An empty list counts as nothing selected.
        return true;
    }
}
