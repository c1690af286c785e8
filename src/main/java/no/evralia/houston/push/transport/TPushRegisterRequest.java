/*
 * Serializable request carrying the userId, deviceId and pushToken for push registration.
 */
package no.evralia.houston.push.transport;

import java.io.Serializable;

/**
 * <h1>TPushRegisterRequest</h1>
 */
public class TPushRegisterRequest implements Serializable {
    public String userId;
    public String deviceId;
    public String pushToken;
}
