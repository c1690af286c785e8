/*
 * Verification result: account status fields plus user id, token and refresh token.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientVerificationResponse extends TAccountStatusResponse implements Serializable {
    public long userId;
    public String token;
    public String refreshToken;
}
