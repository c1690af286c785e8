/*
 * Client service of type FACILITIES with service and map paths, a name and a filter flag.
 */
package no.evralia.cardboard.login.services.client;

public class FacilitiesService extends ClientService {

    public String servicePath;
    public String mapServicePath;
    public String name;
    public boolean filterFacilitiesFeature;

    public FacilitiesService() {
        super(ClientServiceType.FACILITIES);
    }

}
