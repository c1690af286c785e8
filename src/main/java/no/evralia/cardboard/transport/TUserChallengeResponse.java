/*
 * Returns one url for a user challenge alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TUserChallengeResponse extends TBaseResponse implements Serializable {
    public String url;
}
