/*
 * Requests charging zones near a position by POSTing latitude and longitude to "charging/list".
 * The reply is returned as a TChargingZonesResponse, which
 * ChargingPointsResponseMapper.fromTransport converts. Like the other request classes, it creates
 * its executor once in the constructor.
 */
package no.evralia.cardboard.main.charging.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TChargingZonesRequest;
import no.evralia.cardboard.transport.TChargingZonesResponse;
import no.evralia.cardboard.transport.TPosition;

public class GetChargingPointsRequest {
    private final RequestExecutor requestExecutor;

    public GetChargingPointsRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * The boxed Doubles are copied straight into the position, and a null coordinate is neither
     * replaced nor rejected here.
     */
    public TChargingZonesResponse execute(Double latitude, Double longitude) {
        Request request = createPostRequest(latitude, longitude);
        return requestExecutor.execute(request, TChargingZonesResponse.class);
    }

    private Request createPostRequest(Double latitude, Double longitude) {
        TChargingZonesRequest zonesRequest = new TChargingZonesRequest();
        // The coordinates are sent nested inside a TPosition rather than as top-level body fields.
        TPosition position = new TPosition();
        position.latitude = latitude;
        position.longitude = longitude;
        zonesRequest.position = position;
        String methodPath = "charging/list";
        return RequestFactory.createPostRequest(methodPath, zonesRequest);
    }
}
