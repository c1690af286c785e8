/*
 * Client service of type CHARGE with a single charging-feature flag.
 */
package no.evralia.cardboard.login.services.client;

public class ChargingService extends ClientService {

    public boolean hasChargingFeature;

    public ChargingService() {
        super(ClientServiceType.CHARGE);
    }

}
