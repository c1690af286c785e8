/*
 * Starts parking for a zone and regNo; durationInMinutes is a Long, so null can leave the duration
 * unset.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TStartParkingRequest implements Serializable {
    public String permitId;
    public String paymentOptionId;
    public String zoneId;
    public String parkingId;
    public String regNo;
    public Long durationInMinutes;
}
