/*
 * Serializable request naming the userId and deviceId pair to unregister.
 */
package no.evralia.houston.push.transport;

import java.io.Serializable;

/**
 * <h1>TPushUnregisterRequest</h1>
 */
public class TPushUnregisterRequest implements Serializable {
    public String userId;
    public String deviceId;
}
