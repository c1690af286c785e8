/*
 * Single-method callback with no arguments or result, invoked once per tick.
 */
package no.evralia.cardboard.main.parking.active;

public interface ActiveParkingTickerCallback {
    void onTick();
}
