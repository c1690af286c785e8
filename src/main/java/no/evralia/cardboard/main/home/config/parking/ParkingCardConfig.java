/*
 * Card configuration for one parking, bundling the vehicle store, parking store and zones facade
 * the card uses, plus a pending parking push event. Only the parking takes part in equals and
 * hashCode, so the stores and the push event do not affect identity.
 */
package no.evralia.cardboard.main.home.config.parking;

import no.evralia.cardboard.main.home.config.CardViewListConfig;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade;
import no.evralia.cardboard.main.vehicle.store.VehicleStore;
import no.evralia.cardboard.push.message.ParkingPushEvent;

public class ParkingCardConfig extends CardViewListConfig {
    public ParkingPushEvent pendingPushEvent;

    /**
     * Mutable, unlike the three stores; reassigning it after the config is placed in a hash-based
     * collection changes its hash code.
     */
    public Parking parking;

    public final VehicleStore vehicleStore;

    public final ParkingStore parkingStore;

    public final ParkingZonesFacade zonesFacade;

    public ParkingCardConfig(Parking parking, VehicleStore vehicleStore, ParkingStore parkingStore, ParkingZonesFacade zonesFacade) {
        this.parking = parking;
        this.vehicleStore = vehicleStore;
        this.parkingStore = parkingStore;
        this.zonesFacade = zonesFacade;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParkingCardConfig that = (ParkingCardConfig) o;

        // Two configs whose parkings are both null count as equal.
        return parking != null ? parking.equals(that.parking) : that.parking == null;
    }

    @Override
    public int hashCode() {
        return parking != null ? parking.hashCode() : 0;
    }
}
