/*
 * Sorts charges so that active ones come before stopped ones. Active charges are ordered newest
 * start time first, and stopped ones by charge id in descending order. Each comparison also logs
 * both registration numbers.
 */
package no.evralia.cardboard.main.charging.active;

import android.util.Log;

import java.util.Comparator;

import no.evralia.cardboard.main.charging.domain.ActiveCharge;

public class ChargingComparator implements Comparator<ActiveCharge> {

    @Override
    public int compare(ActiveCharge firstCharging, ActiveCharge secondCharging) {
        // Both arguments must be non-null, since this line dereferences both.
        Log.i("Comparator", "first = " + firstCharging.getRegNo() + " second = " + secondCharging.getRegNo());
        if (firstCharging.isActive() && secondCharging.isActive()) {
            return compareActive(firstCharging, secondCharging);
        } else if (firstCharging.isActive() && !secondCharging.isActive()) {
            return -1;
        } else if (!firstCharging.isActive() && secondCharging.isActive()) {
            return 1;
        } else {
            return compareStopped(firstCharging, secondCharging);
        }
    }


    private int compareActive(ActiveCharge firstCharging, ActiveCharge secondCharging) {
        if (firstCharging.getStartTime() != null && secondCharging.getStartTime() != null) {
            Log.i("Comparator", "compareActive = " + (firstCharging.getStartTime().compareTo(secondCharging.getStartTime())));
            // The arguments are swapped to sort in descending order: a charge started later
            // compares as smaller and sorts first. The log line above prints the ascending result,
            // which has the opposite sign.
            return secondCharging.getStartTime().compareTo(firstCharging.getStartTime());
        }

        // If either start time is missing, the two charges count as equal and their relative order
        // is left to the sort.
        return 0;
    }

    private int compareStopped(ActiveCharge firstCharging, ActiveCharge secondCharging) {
        if (firstCharging.getChargeId() != null && secondCharging.getChargeId() != null)
            return secondCharging.getChargeId().compareTo(firstCharging.getChargeId());

        return 0;
    }
}
