/*
 * Queries the status of one charge by POSTing its chargingRef to "charging/status" and returns the
 * reply as a TChargingStatusResponse. Apart from the path, body type and response type, it is
 * built the same way as StopChargeRequest.
 */
package no.evralia.cardboard.main.charging.active.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TChargingStatusRequest;
import no.evralia.cardboard.transport.TChargingStatusResponse;

public class StatusChargeRequest {
    private final RequestExecutor requestExecutor;

    public StatusChargeRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * The raw response is returned unconverted. ActiveChargeMarshaller.fromTChargingStatusResponse
     * returns null if the response or its charging is null.
     */
    public TChargingStatusResponse execute(String chargingRef) {
        Request request = createPostRequest(chargingRef);
        return requestExecutor.execute(request, TChargingStatusResponse.class);
    }

    private Request createPostRequest(String chargingRef) {
        // A fresh body is created per call, carrying only the reference.
        TChargingStatusRequest tChargingStatusRequest = new TChargingStatusRequest();
        tChargingStatusRequest.chargingRef = chargingRef;
        String methodPath = "charging/status";
        return RequestFactory.createPostRequest(methodPath, tChargingStatusRequest);
    }
}
