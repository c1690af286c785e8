/*
 * Looks up vehicle information by number plate. It builds a GET request for the vehicle/lookup
 * path with the plate as the regNo parameter. It then runs the request through an executor,
 * created once per instance from the given context, and returns the response parsed as
 * TVehicleInfoResponse directly to the caller.
 */
package no.evralia.cardboard.main.vehicle.search;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TVehicleInfoResponse;

public class VehicleSearchRequest {
    private final RequestExecutor requestExecutor;

    public VehicleSearchRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    public TVehicleInfoResponse searchVehicleNumberPlate(String numberplate) {
        Request request = createVehicleSearchRequest(numberplate);
        return requestExecutor.execute(request, TVehicleInfoResponse.class);
    }

    /**
     * The plate goes into the parameter as given, with no trimming or validation here.
     */
    private Request createVehicleSearchRequest(String numberplate) {
        final Request request = RequestFactory.createGetRequest("vehicle/lookup");
        request.addParam("regNo", numberplate);
        return request;
    }
}
