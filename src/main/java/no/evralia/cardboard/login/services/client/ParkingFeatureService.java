/*
 * Client service of type FEATURE with a single parking-feature flag.
 */
package no.evralia.cardboard.login.services.client;

public class ParkingFeatureService extends ClientService {

    public boolean hasParkingFeature;

    public ParkingFeatureService() {
        super(ClientServiceType.FEATURE);
    }


}
