/*
 * Decimal handling options for currency formatting; ParkingPriceFacade formats its estimates with
 * NONE.
 */
package no.evralia.cardboard.main.parking.start.price;

public enum CurrencyDecimalMode {
    NONE,
    IF_NEEDED,
    PRECISE
}
