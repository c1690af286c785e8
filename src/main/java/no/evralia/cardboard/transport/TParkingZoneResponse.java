/*
 * Wraps a single parking zone in a TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TParkingZoneResponse extends TBaseResponse implements Serializable {

    public TParkingZone parkingZone;
}
