/*
 * Turns a zone, registration number and optional duration into a price estimate. Each call
 * delegates to a new ParkingFeeRequest, and the raw price can then be formatted as a currency
 * string.
 */
package no.evralia.cardboard.main.parking.start.price;

import android.content.Context;

import no.evralia.cardboard.transport.TParkingFeeResponse;

public class ParkingPriceFacade {

    private final Context context;
    private final CurrencyFormatter currencyFormatter;

    public ParkingPriceFacade(Context applicationContext) {
        this.context = applicationContext;
        this.currencyFormatter = new CurrencyFormatter();
    }

    /**
     * Formats with CurrencyDecimalMode.NONE. It returns null whenever getEstimate yields no price,
     * so callers must handle null rather than an empty string.
     */
    public String getFormattedEstimate(String zoneId, String regNo, Integer selectedParkingTime) {
        Double price = getEstimate(zoneId, regNo, selectedParkingTime);
        if (price != null) {
            return currencyFormatter.format(price, CurrencyDecimalMode.NONE);
        }
        return null;
    }

    /**
     * A null response and a response whose price is null both give null. A non-positive duration
     * propagates IllegalArgumentException from ParkingFeeRequest.
     */
    public Double getEstimate(String zoneId, String regNo, Integer selectedParkingTime) {
        TParkingFeeResponse parkingFeeResponse = new ParkingFeeRequest(context, zoneId, regNo).fetchFeeEstimate(selectedParkingTime);
        if (parkingFeeResponse != null) {
            return parkingFeeResponse.price;
        }
        return null;
    }

}
