/*
 * Returns order items with a cursor string on top of TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TOrderHistoryResponse extends TBaseResponse implements Serializable {
    public String cursor;
    public TOrderHistoryItem[] items;
}
