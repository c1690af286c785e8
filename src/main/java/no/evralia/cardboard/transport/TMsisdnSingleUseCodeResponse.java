/*
 * Adds a switchToDemo flag, false by default, to TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TMsisdnSingleUseCodeResponse extends TBaseResponse implements Serializable {
    public boolean switchToDemo;
}
