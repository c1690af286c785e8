/*
 * Serializable log query holding client credentials, a from/to range as strings, a batchSize and a
 * cursor.
 */
package no.evralia.houston.sawmill.transport;

import java.io.Serializable;

/**
 * <h1>TLogQueryRequest</h1>
 */
public class TLogQueryRequest implements Serializable {
    public String clientId;
    public String clientSecret;
    public String from;
    public String to;
    public int batchSize;
    public String cursor;
}
