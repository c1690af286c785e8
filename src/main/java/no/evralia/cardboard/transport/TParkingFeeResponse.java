/*
 * Adds a single nullable Double price to TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TParkingFeeResponse extends TBaseResponse implements Serializable {
    public Double price;
}
