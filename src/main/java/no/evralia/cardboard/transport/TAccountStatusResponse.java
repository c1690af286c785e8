/*
 * Response carrying the account's parking services, the active service's id and a registration
 * number.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TAccountStatusResponse extends TBaseResponse implements Serializable {
    public TParkingService[] parkingServices;
    public String activeParkingServiceId;
    public String regNo;
}
