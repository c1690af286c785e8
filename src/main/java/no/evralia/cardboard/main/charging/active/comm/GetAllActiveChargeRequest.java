/*
 * Fetches all active charges with a GET to "charging/active" and returns the body as a
 * TChargingListResponse, the type ActiveChargeMarshaller.fromTChargingListResponse accepts.
 */
package no.evralia.cardboard.main.charging.active.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TChargingListResponse;

public class GetAllActiveChargeRequest {
    private final RequestExecutor requestExecutor;

    public GetAllActiveChargeRequest(Context context) {
        // One executor is created per request object and reused by every execute call.
        requestExecutor = RequestExecutorFactory.create(context);
    }

    public TChargingListResponse execute() {
        Request request = RequestFactory.createGetRequest("charging/active");
        return requestExecutor.execute(request, TChargingListResponse.class);
    }

}
