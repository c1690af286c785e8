/*
 * Serializable log record of one outcome. It holds the caller, context, user, event type, result
 * and error text, a string creation time and a long duration.
 */
package no.evralia.houston.sawmill.transport;

import java.io.Serializable;

/**
 * <h1>TOutcome</h1>
 */
public class TOutcome implements Serializable {
    public String caller;
    public String context;
    public String createdAt;
    public String error;
    public long duration;
    public String userId;
    public String eventType;
    public String result;
}
