/*
 * Converts the beacons service's transport protocol type and Estimote credentials into their
 * domain types.
 */
package no.evralia.cardboard.beacon.comm

import no.evralia.cardboard.beacon.domain.BeaconProtocolType
import no.evralia.cardboard.beacon.domain.EstimoteConfiguration
import no.evralia.cardboard.transport.TBeaconProtocolType
import no.evralia.cardboard.transport.TEstimoteConfiguration

object BeaconsServiceMarshaller {

    @JvmStatic
    fun protocolToDomain(transport: TBeaconProtocolType): BeaconProtocolType = when(transport) {
        TBeaconProtocolType.ESTIMOTE -> BeaconProtocolType.ESTIMOTE
    }

    @JvmStatic
    fun configurationToDomain(configuration: TEstimoteConfiguration?): EstimoteConfiguration? {
        return if (configuration == null) {
            null
        } else {
            EstimoteConfiguration(
                    configuration.appId,
                    configuration.appToken)
        }
    }
}
