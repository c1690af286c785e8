/*
 * Holds one past parking. Its start and end times are longs defaulting to 0, and its price may be
 * null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingHistoryItem implements Serializable {

    public String parkingId;
    public String regNo;
    public String parkingServiceId;
    public long startTime;
    public long endTime;
    public String zoneId;
    public String zoneDisplayId;
    public Double price;
}
