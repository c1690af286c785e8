/*
 * Tells the backend to drop push registration for the stored user and device IDs via a POST to
 * push/unregister; no token is sent.
 */
package no.evralia.cardboard.push.register;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.houston.push.transport.TPushUnregisterRequest;

public class PushUnregisterRequest {
    private final RequestExecutor requestExecutor;
    private final String userId;
    private final String deviceId;

    /**
     * IDs are copied at construction, so later edits to the PushData fields are not seen.
     */
    public PushUnregisterRequest(Context context, PushData pushData) {
        this.requestExecutor = RequestExecutorFactory.create(context);
        this.userId = pushData.userId;
        this.deviceId = pushData.deviceId;
    }

    /**
     * The TBaseResponse result is discarded; failures reach the caller only if execute throws.
     */
    public void unregister() {
        Request request = createPostRequest();
        requestExecutor.execute(request, TBaseResponse.class);
    }

    private Request createPostRequest() {
        TPushUnregisterRequest transportRequest = createTransportRequest();
        return RequestFactory.createPostRequest("push/unregister", transportRequest);
    }

    private TPushUnregisterRequest createTransportRequest() {
        TPushUnregisterRequest transportRequest = new TPushUnregisterRequest();
        transportRequest.userId = userId;
        transportRequest.deviceId = deviceId;
        return transportRequest;
    }
}
