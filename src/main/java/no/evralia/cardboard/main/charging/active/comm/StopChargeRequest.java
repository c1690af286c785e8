/*
 * Stops a charge by POSTing its chargingRef to "charging/stop". The reply is read only as the
 * generic TBaseResponse, so no charge data is returned to the caller.
 */
package no.evralia.cardboard.main.charging.active.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TStopChargingRequest;
import no.evralia.columbia.transport.TBaseResponse;

public class StopChargeRequest {
    private final RequestExecutor requestExecutor;

    public StopChargeRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    public TBaseResponse execute(String chargingRef) {
        Request request = createPostRequest(chargingRef);
        // Unlike the start and status requests, this reply type has no matching conversion in
        // ActiveChargeMarshaller.
        return requestExecutor.execute(request, TBaseResponse.class);
    }

    private Request createPostRequest(String chargingRef) {
        // A fresh body is created per call, carrying only the reference.
        TStopChargingRequest stopChargingRequest = new TStopChargingRequest();
        stopChargingRequest.chargingRef = chargingRef;
        String methodPath = "charging/stop";
        return RequestFactory.createPostRequest(methodPath, stopChargingRequest);
    }
}
