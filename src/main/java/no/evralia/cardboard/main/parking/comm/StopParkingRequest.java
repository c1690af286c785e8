/*
 * Posts a parking id to the stop endpoint and returns the executor's result cast to
 * TStopParkingResponse. ParkingFacade reads the price from that response.
 */
package no.evralia.cardboard.main.parking.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.main.parking.comm.exception.ParkingEndedException;
import no.evralia.cardboard.transport.TStopParkingRequest;
import no.evralia.cardboard.transport.TStopParkingResponse;

public class StopParkingRequest {
    private final RequestExecutor requestExecutor;

    public StopParkingRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * ParkingFacade.stopParking catches ParkingEndedException as meaning the parking had already
     * ended and falls back to a status check instead of failing.
     */
    public TStopParkingResponse stopParking(String parkingId) throws ParkingEndedException {
        Request stopParkingRequest = createStopParkingRequest(parkingId);
        return (TStopParkingResponse) requestExecutor.execute(stopParkingRequest, TStopParkingResponse.class);

    }

    private Request createStopParkingRequest(String parkingId) {
        return RequestFactory.createPostRequest("parking/stop",
                createTransportRequest(parkingId));
    }

    private TStopParkingRequest createTransportRequest(String parkingId) {
        TStopParkingRequest tStopParkingRequest = new TStopParkingRequest();
        tStopParkingRequest.parkingId = parkingId;
        return tStopParkingRequest;
    }

}
