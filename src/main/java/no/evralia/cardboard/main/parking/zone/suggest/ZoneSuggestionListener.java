/*
 * Receives each zone suggestion from the facade; the zone passed may be null.
 */
package no.evralia.cardboard.main.parking.zone.suggest;

import no.evralia.cardboard.main.parking.zone.ParkingZone;

public interface ZoneSuggestionListener {

    void onZoneSuggestionChanged(ParkingZone suggestedParkingZone);
}
