/*
 * Serializable transport entry naming one push recipient by its userId.
 */
package no.evralia.houston.push.transport;

import java.io.Serializable;

/**
 * <h1>TPushRecipient</h1>
 */
public class TPushRecipient implements Serializable {
    public String userId;
}
