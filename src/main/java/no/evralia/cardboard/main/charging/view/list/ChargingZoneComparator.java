/*
 * Orders list items by distance from the current location when one is known, and otherwise by zone
 * name. Zones with a location sort before zones without one. Names compare ignoring case, with
 * non-empty names ahead of empty or null ones.
 */
package no.evralia.cardboard.main.charging.view.list;

import android.location.Location;
import android.text.TextUtils;

import java.util.Comparator;

import no.evralia.cardboard.main.charging.domain.ChargingZone;

public class ChargingZoneComparator implements Comparator<ChargingZoneListItem> {

    private final Location currentLocation;

    public ChargingZoneComparator(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    @Override
    public int compare(ChargingZoneListItem left, ChargingZoneListItem right) {
        ChargingZone chargingZoneLeft = left.chargingZone;
        ChargingZone chargingZoneRight = right.chargingZone;

        // With no current location, or when neither zone has one, ordering falls through to the
        // name comparison.
        if (currentLocation != null) {
            if (chargingZoneLeft.hasLocation() && chargingZoneRight.hasLocation()) {
                return compareUsingLocation(chargingZoneLeft, chargingZoneRight);
            } else if (chargingZoneLeft.hasLocation()) {
                return -1;
            } else if (chargingZoneRight.hasLocation()) {
                return 1;
            }

        }
        return compareUsingName(chargingZoneLeft, chargingZoneRight);
    }

    private int compareUsingLocation(ChargingZone left, ChargingZone right) {
        // distanceTo gives metres as a float; equal distances return 0 without falling back to the
        // names.
        float distanceToLeft = left.getLocation().distanceTo(currentLocation);
        float distanceToRight = right.getLocation().distanceTo(currentLocation);
        if (distanceToLeft < distanceToRight) {
            return -1;
        } else if (distanceToLeft > distanceToRight) {
            return 1;
        } else {
            return 0;
        }
    }

    private int compareUsingName(ChargingZone left, ChargingZone right) {
        // For example, "alpha" versus "Beta" is negative, while "" versus "Beta" returns 1, so
        // named zones come first.
        if (!TextUtils.isEmpty(left.name) && !TextUtils.isEmpty(right.name)) {
            return left.name.compareToIgnoreCase(right.name);
        } else if (!TextUtils.isEmpty(left.name)) {
            return -1;
        } else if (!TextUtils.isEmpty(right.name)) {
            return 1;
        } else {
            return 0;
        }
    }
}
