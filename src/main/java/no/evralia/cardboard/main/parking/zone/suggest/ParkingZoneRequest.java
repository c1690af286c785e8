/*
 * Builds a GET request to the configured service path with a location's latitude and longitude as
 * query parameters, then runs it through an executor made from the context and casts the parsed
 * result to a parking-zone response. fetchZone returns only when the call completes, and the
 * suggestion facade calls it from a background task.
 */
package no.evralia.cardboard.main.parking.zone.suggest;

import android.content.Context;
import android.location.Location;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TParkingZoneResponse;

public class ParkingZoneRequest {
    private final RequestExecutor requestExecutor;
    private final String path;

    public ParkingZoneRequest(final Context context, String servicePath) {
        requestExecutor = RequestExecutorFactory.create(context);
        this.path = servicePath;
    }

    public TParkingZoneResponse fetchZone(Location location) {
        Request request = createParkingZoneRequest(location);
        return  (TParkingZoneResponse) requestExecutor.execute(request, TParkingZoneResponse.class);
    }

    private Request createParkingZoneRequest(Location location) {
        Request request = RequestFactory.createGetRequest(path);
        // Coordinates are sent as the decimal strings from String.valueOf, so a latitude of 59.5
        // becomes "59.5".
        request.addParam("lat", String.valueOf(location.getLatitude()));
        request.addParam("lon", String.valueOf(location.getLongitude()));
        return request;
    }
}
