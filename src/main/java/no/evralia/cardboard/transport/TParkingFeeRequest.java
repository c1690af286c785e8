/*
 * Asks the fee for a zone, a regNo and a duration in minutes.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingFeeRequest implements Serializable {
    public String zoneId;
    public String regNo;
    public long durationInMinutes;
}
