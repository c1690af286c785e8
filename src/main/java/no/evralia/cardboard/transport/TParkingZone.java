/*
 * Describes a parking zone with ids, names, provider, price text and its geometry as regions.
 * freeParking starts false, and maxDurationMinutes is a nullable Integer.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingZone implements Serializable {

    public String zoneId;
    public String displayId;
    public String name;
    public String place;
    public String otherInformation;
    public boolean freeParking = false;
    public String realtimeStatus;
    public String providerId;
    public Integer maxDurationMinutes;
    public TParkingZoneRegion[] regions;
    public String priceInformation;
}
