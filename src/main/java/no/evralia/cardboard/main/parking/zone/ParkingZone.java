package no.evralia.cardboard.main.parking.zone;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel in a Bundle; the nearest and distance fields are computed state,
 * not server data.
 */
public class ParkingZone implements Serializable {
    public String zoneId;
    public String displayId;
    public String priceInformation;
    public String otherInformation;
    public String place;
    public Integer maxDurationMinutes;
    public String name;
    public boolean hasFreeParking;
    public String realtimeStatus;
    public List<ParkingZoneRegion> regions;
    public Double nearestLat = 0d;
    public Double nearestLon = 0d;
    //this will be set by NearestZoneHelper
    public boolean userIsWithinRegion =  false;

    // if the distance is set (not -1) & within the parking zone polygons
    // this will mean that the user is in a parking zone
    public float distance = -1;
    /**
     * Set only by getZonesNearby, not by applyLatLongsToZones.
     */
    public ParkingZoneRegion nearestRegion;

    public boolean hasRegions() {
        return regions != null && !regions.isEmpty();
    }
}
