/*
 * Returns an array of parking zones on top of TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TParkingZonesResponse extends TBaseResponse implements Serializable {
    public TParkingZone[] zones;
}
