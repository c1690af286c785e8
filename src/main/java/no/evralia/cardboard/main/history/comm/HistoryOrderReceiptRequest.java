/*
 * Sends an order receipt request as a POST to "order/receipt", naming the history item and the
 * email address that should receive it. The response is returned as a TBaseResponse.
 */
package no.evralia.cardboard.main.history.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TOrderReceiptRequest;
import no.evralia.columbia.transport.TBaseResponse;

public class HistoryOrderReceiptRequest {

    /**
     * Built once per instance from the Context and reused for every fetchResponse call.
     */
    private final RequestExecutor requestExecutor;

    public HistoryOrderReceiptRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * Builds the request from the two arguments, executes it, and casts the executor's result to
     * TBaseResponse.
     */
    public TBaseResponse fetchResponse(String historyItemId, String receiverEmail) {
        Request request = createReceiptRequest(historyItemId, receiverEmail);
        return (TBaseResponse) requestExecutor.execute(request, TBaseResponse.class);
    }

    private Request createReceiptRequest(String historyItemId, String receiverEmail) {
        return RequestFactory.createPostRequest("order/receipt", createTransportRequest(historyItemId, receiverEmail));
    }

    /**
     * Copies historyItemId into itemId and receiverEmail into emailReceiver; the values are not
     * checked here.
     */
    private TOrderReceiptRequest createTransportRequest(String historyItemId, String receiverEmail) {
        TOrderReceiptRequest tOrderHistoryRequest = new TOrderReceiptRequest();
        tOrderHistoryRequest.itemId = historyItemId;
        tOrderHistoryRequest.emailReceiver = receiverEmail;
        return tOrderHistoryRequest;
    }
}
