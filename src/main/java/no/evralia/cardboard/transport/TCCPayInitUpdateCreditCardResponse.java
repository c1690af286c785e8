/*
 * Start of a card update, returning the redirect URL for the client.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TCCPayInitUpdateCreditCardResponse extends TBaseResponse implements Serializable {

    public String redirectUrl;
}
