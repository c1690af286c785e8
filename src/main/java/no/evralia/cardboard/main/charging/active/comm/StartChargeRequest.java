/*
 * Starts a charge by POSTing the connector, registration number, zone and payment option to
 * "charging/start". The reply is returned as a TStartChargingResponse. The executor is built once
 * in the constructor, and each execute call builds a fresh request body.
 */
package no.evralia.cardboard.main.charging.active.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TStartChargingRequest;
import no.evralia.cardboard.transport.TStartChargingResponse;

public class StartChargeRequest {

    private final RequestExecutor requestExecutor;

    public StartChargeRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * The four arguments are assigned to the body fields unchanged, with no checks for null or
     * format.
     */
    public TStartChargingResponse execute(String connectorId, String regNo, String zoneId, String paymentOptionId) {
        Request request = createPostRequest(connectorId, regNo, zoneId, paymentOptionId);
        return requestExecutor.execute(request, TStartChargingResponse.class);
    }

    private Request createPostRequest(String connectorId, String regNo, String zoneId, String paymentOptionId) {
        // A new transport object is created on every call, so separate executes never share a
        // request body.
        TStartChargingRequest chargingRequest = new TStartChargingRequest();

        chargingRequest.connectorId = connectorId;
        chargingRequest.regNo = regNo;
        chargingRequest.zoneId = zoneId;
        chargingRequest.paymentOptionId = paymentOptionId;

        // Only the path and the body vary here; RequestFactory supplies the rest of the POST
        // request.
        String methodPath = "charging/start";
        return RequestFactory.createPostRequest(methodPath, chargingRequest);
    }
}
