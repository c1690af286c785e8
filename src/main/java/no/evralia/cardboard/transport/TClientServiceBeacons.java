/*
 * Beacon service settings: protocol, service path and configuration object for that protocol.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceBeacons implements Serializable {

    public TBeaconProtocolType protocol;
    public String servicePath;
    public TEstimoteConfiguration estimoteConfiguration;
}
