/*
 * Orders parking facilities either by name or by straight-line distance from a stored location,
 * using the method chosen when the comparator is built. compare dispatches on that method. Name
 * ordering ignores case and puts null names last. Distance ordering turns each facility's latitude
 * and longitude into a Location and compares their distances in metres.
 */
package no.evralia.cardboard.main.parkingfacility;

import android.location.Location;
import android.location.LocationManager;

import java.util.Comparator;

import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility;

public class ParkingFacilityComparator implements Comparator<ParkingFacility> {

    private final ParkingFacilityCompareMethod method;
    /**
     * Reference point for DISTANCE ordering; only the two-argument constructor sets it.
     */
    private Location location;

    public ParkingFacilityComparator(ParkingFacilityCompareMethod method) {
        this.method = method;
    }

    public ParkingFacilityComparator(ParkingFacilityCompareMethod method, Location location) {
        this.method = method;
        this.location = location;
    }

    private int compareName(ParkingFacility pf1, ParkingFacility pf2) {
        return compareStrings(pf1.getName(), pf2.getName());
    }

    /**
     * Android's distanceTo returns metres as a float, which compareNumber widens to double. If pf1
     * is 300 m away and pf2 is 1200 m away, the result is negative, so pf1 sorts first.
     */
    private int compareDistance(ParkingFacility pf1, ParkingFacility pf2, Location currentLocation) {
        Location pf1Loc = new Location(LocationManager.GPS_PROVIDER);
        pf1Loc.setLatitude(pf1.getLat());
        pf1Loc.setLongitude(pf1.getLon());

        Location pf2Loc = new Location(LocationManager.GPS_PROVIDER);
        pf2Loc.setLatitude(pf2.getLat());
        pf2Loc.setLongitude(pf2.getLon());

        return compareNumber(currentLocation.distanceTo(pf1Loc), currentLocation.distanceTo(pf2Loc));
    }


    /**
     * Two nulls tie, and a single null sorts after any name. Otherwise the comparison ignores
     * case, so "Aker" and "aker" compare as equal.
     */
    private int compareStrings(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return 0;
        }
        if (s1 == null) {
            return 1;
        }
        if (s2 == null) {
            return -1;
        }

        return s1.compareToIgnoreCase(s2);
    }

    private int compareNumber(double d1, double d2) {
        return Double.compare(d1, d2);
    }

    @Override
    public int compare(ParkingFacility o1, ParkingFacility o2) {
        switch (method) {
            case NAME:
                return compareName(o1, o2);
            case DISTANCE:
                return compareDistance(o1, o2, location);
            default:
                return 0;
        }
    }

    public enum ParkingFacilityCompareMethod {
        NAME, DISTANCE
    }
}
