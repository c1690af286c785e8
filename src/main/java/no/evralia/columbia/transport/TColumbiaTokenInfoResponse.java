/*
 * Base response with the user id and partner id returned for a token.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaTokenInfoResponse extends TBaseResponse implements Serializable {

    public String userId;
    public String partnerId;

}
