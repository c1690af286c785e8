/*
 * Returns parkingId and regNo after a plate change, alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TUpdateParkingLicencePlateNumberResponse extends TBaseResponse implements Serializable {
    public String parkingId;
    public String regNo;
}
