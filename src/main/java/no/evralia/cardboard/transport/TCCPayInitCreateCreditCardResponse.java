/*
 * Start of card registration, returning the URL the client is redirected to.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TCCPayInitCreateCreditCardResponse extends TBaseResponse implements Serializable {

    public String redirectUrl;
}
