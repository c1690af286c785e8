/*
 * Holds one outer polygon with an array of interior polygons.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingZoneRegion implements Serializable {
    public TParkingZonePolygon outerPolygon;
    public TParkingZonePolygon[] interiorPolygons;
}
