/*
 * Describes one reservation with times as strings; queueIndex is an Integer and so may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TReservation implements Serializable {
    public String id;
    public String name;
    public String scope;
    public String createdAt;
    public String expiresAt;
    public Integer queueIndex;
    public String offeredAt;
}
