package no.evralia.cardboard.main.parking.zone;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one polygon's vertices as a serializable list of coordinates.
 */
public class ParkingZoneRegionPolygon implements Serializable {
    public List<SerializableLatLng> coordinates;
}
