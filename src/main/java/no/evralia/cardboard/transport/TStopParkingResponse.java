/*
 * Returns the price as a nullable Double alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TStopParkingResponse extends TBaseResponse implements Serializable {
    public Double price;
}
