/*
 * Completes an add-payment operation by sending a GET to the finalize path for the given reference
 * id. Every query parameter of the returned URI is copied onto the request, and the reply is
 * parsed as TPaymentOptionFinalizeResponse.
 */
package no.evralia.cardboard.main.payment.comm;

import android.net.Uri;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import java.util.Set;

import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TPaymentOptionFinalizeResponse;

public class AddPaymentFinalizeRequest {

    private final RequestExecutor requestExecutor;

    public AddPaymentFinalizeRequest(final RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public TPaymentOptionFinalizeResponse finalizePaymentOperation(final Uri uri, final String referenceId) {
        final Request request = createFinalizeRequest(uri, referenceId);
        return requestExecutor.execute(request, TPaymentOptionFinalizeResponse.class);
    }

    private Request createFinalizeRequest(final Uri uri, final String referenceId) {
        final Request request = RequestFactory.createGetRequest("/pay/final/" + referenceId);

        // For example, a URI ending in ?status=ok&tx=5 adds the params status=ok and tx=5; for a
        // repeated name only the first value, as given by getQueryParameter, is sent.
        final Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (final String par : queryParameterNames) {
            request.addParam(par, uri.getQueryParameter(par));
        }
        return request;
    }
}
