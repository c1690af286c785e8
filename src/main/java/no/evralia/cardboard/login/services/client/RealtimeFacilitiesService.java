/*
 * Client service of type REALTIME_FACILITIES whose version field starts at 1.
 */
package no.evralia.cardboard.login.services.client;

public class RealtimeFacilitiesService extends ClientService {

    public int version;

    public RealtimeFacilitiesService() {
        super(ClientServiceType.REALTIME_FACILITIES);
        this.version = 1;
    }

}
