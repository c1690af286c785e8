package no.evralia.cardboard.transport;

import java.io.Serializable;

/**
 * Renewal and expiry time of a permit's subscription.
 */
public class TSubscription implements Serializable {
    public String renewsAt;     // Can be null when it does not renew
    public String expiresAt;
}
