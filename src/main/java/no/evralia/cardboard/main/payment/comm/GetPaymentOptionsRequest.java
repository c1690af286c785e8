/*
 * Fetches the list of payment options with a GET to the options path and returns the reply parsed
 * as TPaymentOptionsResponse.
 */
package no.evralia.cardboard.main.payment.comm;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TPaymentOptionsResponse;

public class GetPaymentOptionsRequest {

    private final RequestExecutor requestExecutor;

    public GetPaymentOptionsRequest(final RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    /**
     * Builds a fresh request on every call; nothing is cached here.
     */
    public TPaymentOptionsResponse fetchPaymentOptions() {
        final Request request = createPaymentOptionsRequest();
        return requestExecutor.execute(request, TPaymentOptionsResponse.class);
    }

    private Request createPaymentOptionsRequest() {
        return RequestFactory.createGetRequest("pay/options");
    }
}
