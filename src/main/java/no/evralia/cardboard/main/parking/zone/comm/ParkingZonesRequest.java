/*
 * Builds a GET request on the zones service's servicePath and runs it through a RequestExecutor
 * created for the given context, returning the body as a TParkingZonesResponse.
 */
package no.evralia.cardboard.main.parking.zone.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.login.services.client.ZonesService;
import no.evralia.cardboard.transport.TParkingZonesResponse;

public class ParkingZonesRequest {
    private final RequestExecutor requestExecutor;
    private final ZonesService service;

    public ParkingZonesRequest(Context context, ZonesService service) {
        // Each ParkingZonesRequest gets a new executor, and ParkingZonesFacade creates one of
        // these objects per fetch.
        this.requestExecutor =  RequestExecutorFactory.create(context);
        this.service = service;
    }

    public TParkingZonesResponse fetchZones() {
        Request request = createAllZonesRequest();
        return (TParkingZonesResponse)requestExecutor.execute(request, TParkingZonesResponse.class);
    }

    private Request createAllZonesRequest() {
        // A null service yields a null path, which is passed on to RequestFactory as is.
        String servicePath = service != null ? service.servicePath : null;
        return RequestFactory.createGetRequest(servicePath);
    }
}
