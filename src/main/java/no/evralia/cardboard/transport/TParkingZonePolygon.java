/*
 * Gives a polygon as an ordered array of coordinates.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingZonePolygon implements Serializable {
    public TGeoCoordinate[] coordinates;
}
