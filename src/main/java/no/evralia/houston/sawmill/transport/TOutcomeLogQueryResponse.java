/*
 * TBaseResponse subclass returning an array of TOutcome records plus a cursor string.
 */
package no.evralia.houston.sawmill.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * <h1>TOutcomeLogQueryResponse</h1>
 */
public class TOutcomeLogQueryResponse extends TBaseResponse implements Serializable {
    public TOutcome[] outcomeList;
    public String cursor;
}
