/*
 * Posts a single parking id to the status endpoint and returns the executor's result cast to
 * TParkingStatusResponse. ParkingFacade uses this response to update or create its cached Parking.
 */
package no.evralia.cardboard.main.parking.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TParkingStatusRequest;
import no.evralia.cardboard.transport.TParkingStatusResponse;

public class StatusParkingRequest {
	private final RequestExecutor requestExecutor;

	public StatusParkingRequest(Context context) {
		requestExecutor = RequestExecutorFactory.create(context);
	}

	/**
	 * A new executor is created per instance; ParkingFacade builds one instance for each status
	 * check.
	 */
	public TParkingStatusResponse checkStatus(String parkingId) {
		Request statusRequest = createParkingStatusRequest(parkingId);
		return (TParkingStatusResponse) requestExecutor.execute(statusRequest, TParkingStatusResponse.class);
	}

	private Request createParkingStatusRequest(String parkingId) {
		return RequestFactory.createPostRequest("parking/status",
				createTransportRequest(parkingId));
	}

	private TParkingStatusRequest createTransportRequest(String parkingId) {
		TParkingStatusRequest tStatusRequest = new TParkingStatusRequest();
		tStatusRequest.parkingId = parkingId;
		return tStatusRequest;
	}

}
