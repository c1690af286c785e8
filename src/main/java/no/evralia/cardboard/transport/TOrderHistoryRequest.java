/*
 * Requests order history with a cursor, a providerId and a nullable Boolean paid flag.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TOrderHistoryRequest implements Serializable {
    public String cursor;
    public String providerId;
    public Boolean paid;
}
