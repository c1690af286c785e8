/*
 * Builds a GET request for the parking/active path and runs it through an executor created from
 * the context. The executor's result is returned mapped to TActiveParkingResponse.
 */
package no.evralia.cardboard.main.parking.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TActiveParkingResponse;

public class ActiveParkingRequest {

    private final RequestExecutor requestExecutor;

    public ActiveParkingRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    public TActiveParkingResponse execute() {
        Request request = RequestFactory.createGetRequest("parking/active");

        return  requestExecutor.execute(request, TActiveParkingResponse.class);
    }
}
