/*
 * Re-authentication request pairing a client identifier with a refresh token.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientReAuthRequest implements Serializable {
    public String clientIdentifier;
    public String refreshToken;
}
