/*
 * TBaseResponse subclass returning an array of TClientConversation records together with a cursor
 * string from the log query.
 */
package no.evralia.houston.sawmill.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * <h1>TClientConversationLogQueryResponse</h1>
 */
public class TClientConversationLogQueryResponse extends TBaseResponse implements Serializable {
    public TClientConversation[] clientConversationList;
    public String cursor;
}
