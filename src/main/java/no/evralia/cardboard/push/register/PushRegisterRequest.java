/*
 * Sends the push token, together with the user and device IDs, as a POST to push/register through
 * the executor from RequestExecutorFactory.
 */
package no.evralia.cardboard.push.register;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.houston.push.transport.TPushRegisterRequest;

public class PushRegisterRequest {
    private final RequestExecutor requestExecutor;
    private final String userId;
    private final String deviceId;

    /**
     * The user and device IDs are copied into fields here, so reassigning the PushData fields
     * later has no effect on this request.
     */
    public PushRegisterRequest(Context context, PushData pushData) {
        this.requestExecutor = RequestExecutorFactory.create(context);
        this.userId = pushData.userId;
        this.deviceId = pushData.deviceId;
    }

    /**
     * The response is typed as TBaseResponse but neither returned nor inspected; only an exception
     * from execute would signal a failure to the caller.
     */
    public void register(String token) {
        Request request = createPostRequest(token);
        requestExecutor.execute(request, TBaseResponse.class);
    }

    private Request createPostRequest(String token) {
        TPushRegisterRequest transportRequest = createTransportRequest(token);
        return RequestFactory.createPostRequest("push/register", transportRequest);
    }

    /**
     * userId is null when no account ID is stored, and it is then sent as null.
     */
    private TPushRegisterRequest createTransportRequest(String token) {
        TPushRegisterRequest transportRequest = new TPushRegisterRequest();
        transportRequest.pushToken = token;
        transportRequest.userId = userId;
        transportRequest.deviceId = deviceId;
        return transportRequest;
    }
}
