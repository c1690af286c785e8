/*
 * Returns a title and message for verifying a user deletion.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TUserDeleteVerifyResponse extends TBaseResponse implements Serializable {
    public String title;
    public String message;
}
