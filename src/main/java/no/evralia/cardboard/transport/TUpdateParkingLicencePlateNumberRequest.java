/*
 * Changes the regNo recorded on the parking given by parkingId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TUpdateParkingLicencePlateNumberRequest implements Serializable {
    public String parkingId;
    public String regNo;
}
