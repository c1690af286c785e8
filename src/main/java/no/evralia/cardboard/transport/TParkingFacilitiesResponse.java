/*
 * Returns an array of parking facilities on top of TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TParkingFacilitiesResponse extends TBaseResponse implements Serializable {

    public TParkingFacility[] facilities;
}
