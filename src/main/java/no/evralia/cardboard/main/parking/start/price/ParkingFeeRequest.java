/*
 * Fetches a parking fee estimate for one zone and registration number. The constructor captures
 * both values and builds a request executor from the application context. fetchFeeEstimate then
 * builds a transport body, wraps it in a POST to "parking/fee" and returns the executor's
 * response. ParkingPriceFacade creates a fresh instance for every estimate.
 */
package no.evralia.cardboard.main.parking.start.price;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TParkingFeeRequest;
import no.evralia.cardboard.transport.TParkingFeeResponse;

public class ParkingFeeRequest {

    private final String zoneId;
    private final String regNo;
    private final RequestExecutor requestExecutor;

    public ParkingFeeRequest(Context applicationContext, String zoneId, String regNo) {
        this.requestExecutor = RequestExecutorFactory.create(applicationContext);
        this.zoneId = zoneId;
        this.regNo = regNo;
    }

    /**
     * Returns the executor's result cast to TParkingFeeResponse. An invalid duration throws before
     * any request is built or sent.
     */
    public TParkingFeeResponse fetchFeeEstimate(Integer selectedParkingTime) {
        Request request = createParkingFeeRequest(selectedParkingTime);
        return (TParkingFeeResponse) requestExecutor.execute(request, TParkingFeeResponse.class);
    }

    private Request createParkingFeeRequest(Integer selectedParkingTime) {
        return RequestFactory.createPostRequest(
                "parking/fee",
                createTransportRequest(selectedParkingTime));
    }

    /**
     * The duration is optional. With null, durationInMinutes is left unset and only zone and
     * registration number are sent. A positive value such as 90 is copied as is, while 0 or -15
     * throws IllegalArgumentException.
     */
    private TParkingFeeRequest createTransportRequest(Integer selectedParkingTime) {
        TParkingFeeRequest parkingFeeRequest = new TParkingFeeRequest();
        parkingFeeRequest.zoneId = zoneId;
        parkingFeeRequest.regNo = regNo;

        if (selectedParkingTime != null) {
            if (selectedParkingTime > 0) {
                parkingFeeRequest.durationInMinutes = selectedParkingTime;
            } else {
                throw new IllegalArgumentException("Invalid parking duration! Duration: " + selectedParkingTime);
            }
        }
        return parkingFeeRequest;
    }

}
