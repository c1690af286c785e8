/*
 * Declares an empty listener interface with no methods.
 */
package no.evralia.cardboard.main.home.config.parking;

public interface ParkingCardConfigChangeListener {




}
