/*
 * Sends an extension for one parking, whose id is fixed at construction. extend wraps the id and
 * the requested minutes in a TExtendParkingRequest body, posts it to the parking/extend path and
 * returns the executor's result mapped to TExtendParkingResponse.
 */
package no.evralia.cardboard.main.parking.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TExtendParkingRequest;
import no.evralia.cardboard.transport.TExtendParkingResponse;

public class ExtendParkingRequest {

    private final RequestExecutor requestExecutor;
    private final String parkingId;

    public ExtendParkingRequest(Context context, String parkingId) {
        requestExecutor = RequestExecutorFactory.create(context);
        this.parkingId = parkingId;
    }

    /**
     * Each call builds a fresh body, so one instance can send several extensions for the same
     * parking.
     */
    public TExtendParkingResponse extend(Long timeExtensionMinutes) {
        Request request = createExtendParkingRequest(timeExtensionMinutes);

        return requestExecutor.execute(request, TExtendParkingResponse.class);
    }


    private Request createExtendParkingRequest(Long timeExtensionMinutes) {
        return RequestFactory.createPostRequest("parking/extend", createTransportRequest(timeExtensionMinutes));
    }

    private TExtendParkingRequest createTransportRequest(Long timeExtensionMinutes) {
        TExtendParkingRequest transportRequest = new TExtendParkingRequest();
        transportRequest.parkingId = parkingId;
        // The boxed value is copied as given, so a null minutes argument reaches the body as null.
        transportRequest.timeExtensionMinutes = timeExtensionMinutes;
        return transportRequest;
    }
}
