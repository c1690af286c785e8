/*
 * Request carrying the access token whose info is being asked for.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaTokenInfoRequest implements Serializable {

    public String accessToken;

}
