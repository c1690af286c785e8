/*
 * Reply to TClientReAuthRequest, adding a token to the base response.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TClientReAuthResponse extends TBaseResponse implements Serializable {
    public String token;
}
