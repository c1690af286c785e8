/*
 * Holds one zone region: an outer outline polygon minus any hole polygons.
 */
package no.evralia.cardboard.main.parking.zone;

import java.io.Serializable;
import java.util.List;

public class ParkingZoneRegion implements Serializable {
    public List<ParkingZoneRegionPolygon> holes;
    public ParkingZoneRegionPolygon outline;

}
