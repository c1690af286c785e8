package no.evralia.houston.push.transport;

import java.io.Serializable;

/**
 * <h1>TPushSendRequest</h1>
 */
public class TPushSendRequest implements Serializable {
    /**
     * Carries API client credentials inside the request body itself.
     */
    public String partnerId;
    public String apiClientId;
    public String apiClientSecret;
    public TPushMessage message;
    public TPushRecipient[] recipients;   // An array of recipients, each identified by its userId
}
