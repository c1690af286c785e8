/*
 * Returns an array of past parkings on top of TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TParkingHistoryResponse extends TBaseResponse implements Serializable {

    public TParkingHistoryItem[] items;
}
