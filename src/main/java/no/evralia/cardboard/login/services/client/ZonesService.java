/*
 * Client service of type ZONES with a service path and a near-assist service path.
 */
package no.evralia.cardboard.login.services.client;

import java.io.Serializable;

public class ZonesService extends ClientService implements Serializable {

    public String servicePath;
    public String servicePathNearAssist;

    public ZonesService() {
        super(ClientServiceType.ZONES);
    }

}
