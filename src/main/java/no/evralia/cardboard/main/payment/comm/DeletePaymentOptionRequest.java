/*
 * Deletes a payment option by POSTing its reference id, wrapped in a TPaymentOptionDeleteRequest
 * body, to the delete path. Unlike the other request classes here, it builds its own
 * RequestExecutor from a Context instead of receiving one.
 */
package no.evralia.cardboard.main.payment.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TPaymentOptionDeleteRequest;
import no.evralia.cardboard.transport.TPaymentOptionDeleteResponse;

public class DeletePaymentOptionRequest {

    private final RequestExecutor requestExecutor;

    public DeletePaymentOptionRequest(final Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    public void delete(final String referenceId) {
        final Request request = createDeleteRequest(referenceId);
        // The parsed TPaymentOptionDeleteResponse is discarded, so delete hands no outcome back to
        // the caller.
        requestExecutor.execute(request, TPaymentOptionDeleteResponse.class);
    }

    private Request createDeleteRequest(final String referenceId) {
        return RequestFactory.createPostRequest("/pay/delete", createTransportRequest(referenceId));
    }

    private TPaymentOptionDeleteRequest createTransportRequest(final String referenceId) {
        final TPaymentOptionDeleteRequest request = new TPaymentOptionDeleteRequest();
        request.referenceId = referenceId;
        return request;
    }
}
