package no.evralia.cardboard.main.parking.zone.list;

import android.location.Location;
import android.location.LocationManager;

import java.util.Comparator;

import no.evralia.cardboard.main.parking.zone.ParkingZone;

/**
 * Orders parking zones by one key chosen at construction: name or zone id, compared
 * case-insensitively, or distance. In both the string and distance comparisons a missing value,
 * either null or a distance of -1, sorts after any present value, and two missing values compare
 * equal.
 */
public class ParkingZoneComparator implements Comparator<ParkingZone> {
    private final ParkingZoneCompareMethod method;

    /**
     * method must be non-null, because a switch on a null enum throws NullPointerException in
     * compare.
     */
    ParkingZoneComparator(ParkingZoneCompareMethod method) {
        this.method = method;
    }

    @Override
    public int compare(ParkingZone z1, ParkingZone z2) {
        switch (method) {
            case NAME:
                return compareName(z1, z2);
            case ID:
                return compareId(z1, z2);
            case DISTANCE:
                return compareDistance(z1, z2);
            default:
                return 0;
        }
    }

    private int compareDistance(ParkingZone z1, ParkingZone z2) {
        Location loc1 = new Location(LocationManager.GPS_PROVIDER);
        loc1.setLatitude(z1.nearestLat);
        loc1.setLongitude(z1.nearestLon);

        Location loc2 = new Location(LocationManager.GPS_PROVIDER);
        loc2.setLatitude(z2.nearestLat);
        loc2.setLongitude(z2.nearestLon);

        // The result depends only on the two distance fields.
        return compareNumber(z1.distance, z2.distance);
    }

    private int compareNumber(double num1, double num2) {
        if (num1 == -1 && num2 == -1) {
            return 0;
        }

        // Unknown distances go last. For example, (-1, 120) returns 1, and (50, 120) falls through
        // to Double.compare, which is negative.
        if (num1 == -1) {
            return 1;
        }
        if (num2 == -1) {
            return -1;
        }

        return Double.compare(num1, num2);
    }

    private int compareName(ParkingZone z1, ParkingZone z2) {
        return compareStrings(z1.name, z2.name);
    }

    private int compareId(ParkingZone z1, ParkingZone z2) {
        return compareStrings(z1.zoneId, z2.zoneId);
    }

    private int compareStrings(String firstCompareValue, String secondCompareValue) {
        if (firstCompareValue == null && secondCompareValue == null) {
            return 0;
        }
        // Nulls sort after non-null values. For example, null against "A" returns 1.
        if (firstCompareValue == null) {
            return 1;
        }
        if (secondCompareValue == null) {
            return -1;
        }

        // The comparison ignores case, so "b" and "B" compare equal.
        return firstCompareValue.compareToIgnoreCase(secondCompareValue);
    }

    public enum ParkingZoneCompareMethod {
        NAME, ID, DISTANCE
    }
}
