/*
 * Starts adding a payment option by sending a GET to the init path with the given identifier
 * appended, and returns the reply parsed as TPaymentOptionInitCreateResponse.
 */
package no.evralia.cardboard.main.payment.comm;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TPaymentOptionInitCreateResponse;

public class AddPaymentRedirectUrlRequest {

    private final RequestExecutor requestExecutor;

    public AddPaymentRedirectUrlRequest(final RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public TPaymentOptionInitCreateResponse fetchRedirectUrl(final String paymentOptionIdentifier) {
        final Request request = RequestFactory.createGetRequest("/pay/init/" + paymentOptionIdentifier);
        return requestExecutor.execute(request, TPaymentOptionInitCreateResponse.class);
    }
}
