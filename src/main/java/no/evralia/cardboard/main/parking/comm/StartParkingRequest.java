/*
 * Builds and posts two kinds of request to the same start endpoint: starting a parking and
 * changing an existing parking's agreement. The two differ only in which TStartParkingRequest
 * fields are filled. The zone and reg number fixed at construction are used only by the start
 * path. Both return the executor's result cast to TStartParkingResponse.
 */
package no.evralia.cardboard.main.parking.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.transport.TStartParkingRequest;
import no.evralia.cardboard.transport.TStartParkingResponse;

public class StartParkingRequest {
	private final RequestExecutor requestExecutor;
	private final String          zoneId;
	private final String          regNumber;

	public StartParkingRequest(Context context, String zoneId, String regNumber) {
		requestExecutor = RequestExecutorFactory.create(context);
		this.zoneId = zoneId;
		this.regNumber = regNumber;
	}

	/**
	 * Invalid durations throw IllegalArgumentException while the body is built, before any request
	 * is sent.
	 */
	public TStartParkingResponse startParking(Long durationInMinutes, PaymentOption paymentOption) {
		Request startRequest = createStartParkingRequest(durationInMinutes, paymentOption);
		return (TStartParkingResponse) requestExecutor.execute(startRequest, TStartParkingResponse.class);
	}

	/**
	 * Sends only the parking and permit ids; the constructor's zone and reg number are not used.
	 */
	public TStartParkingResponse changeParkingAgreement(String parkingId,
														String permitId) {

		Request changeParkingRequest = createChangeParkingAgreementRequest(parkingId, permitId);
		return (TStartParkingResponse) requestExecutor.execute(changeParkingRequest, TStartParkingResponse.class);
	}

	private Request createStartParkingRequest(Long durationInMinutes, PaymentOption paymentOption) {
		return RequestFactory.createPostRequest("/parking/start",
				createTransportRequest(durationInMinutes, paymentOption));
	}

	private Request createChangeParkingAgreementRequest(String parkingId,
														String permitId) {

		return RequestFactory.createPostRequest("/parking/start",
				createChangeParkingTransportRequest(parkingId, permitId));
	}

	/**
	 * A null duration leaves the field unset for the server to decide; 30 is passed through, while
	 * 0 or -5 are rejected. A null payment option leaves paymentOptionId unset.
	 */
	private TStartParkingRequest createTransportRequest(Long durationInMinutes, PaymentOption paymentOption) {
		TStartParkingRequest tStartTransportRequest = new TStartParkingRequest();
		tStartTransportRequest.zoneId = zoneId;
		tStartTransportRequest.regNo = regNumber;
		if (durationInMinutes != null) {
			if (durationInMinutes <= 0) {
				throw new IllegalArgumentException("Invalid parking duration! Duration: " + durationInMinutes);
			} else {
				tStartTransportRequest.durationInMinutes = durationInMinutes;
			}
		}
		if (paymentOption != null) {
			tStartTransportRequest.paymentOptionId = paymentOption.getReferenceId();
		}
		return tStartTransportRequest;
	}

	/**
	 * Only parkingId and permitId are set; zone, reg number, duration and payment fields keep
	 * their defaults.
	 */
	private TStartParkingRequest createChangeParkingTransportRequest(String parkingId,
																	 String permitId) {
		TStartParkingRequest tStartTransportRequest = new TStartParkingRequest();
		tStartTransportRequest.parkingId = parkingId;
		tStartTransportRequest.permitId = permitId;
		return tStartTransportRequest;
	}
}
