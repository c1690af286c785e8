/*
 * Client service of type BEACONS that carries a service path, a beacon protocol type and a beacon
 * configuration object. All three are assigned once in the constructor and exposed through final
 * getters. The class is final, so no subclass can change this behavior.
 */
package no.evralia.cardboard.login.services.client;

import no.evralia.cardboard.beacon.domain.BeaconProtocolType;
import no.evralia.cardboard.beacon.domain.EstimoteConfiguration;

public final class BeaconsService extends ClientService {

    private final String servicePath;
    private final BeaconProtocolType beaconProtocolType;
    private final EstimoteConfiguration estimoteConfiguration;

    public BeaconsService(String servicePath, BeaconProtocolType beaconProtocolType, EstimoteConfiguration estimoteConfiguration) {
        super(ClientServiceType.BEACONS);
        this.servicePath = servicePath;
        this.beaconProtocolType = beaconProtocolType;
        this.estimoteConfiguration = estimoteConfiguration;
    }

    public final String getServicePath() {
        return servicePath;
    }

    public final BeaconProtocolType getBeaconProtocolType() {
        return beaconProtocolType;
    }

    public final EstimoteConfiguration getEstimoteConfiguration() {
        return estimoteConfiguration;
    }

}
