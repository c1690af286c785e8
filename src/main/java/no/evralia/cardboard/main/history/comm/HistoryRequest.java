/*
 * Fetches order history by POSTing a TOrderHistoryRequest carrying a cursor to "order/history".
 * The executor's result is returned as a TOrderHistoryResponse.
 */
package no.evralia.cardboard.main.history.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TOrderHistoryRequest;
import no.evralia.cardboard.transport.TOrderHistoryResponse;

public class HistoryRequest {
    /**
     * Created once from the Context in the constructor and shared by every fetchHistory call.
     */
    private final RequestExecutor requestExecutor;

    public HistoryRequest(Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * The cursor is passed through unchanged into the transport request; this class does not
     * interpret it.
     */
    public TOrderHistoryResponse fetchHistory(String cursor) {
        Request historyRequest = createOrderHistoryRequest(cursor);
        return (TOrderHistoryResponse) requestExecutor.execute(historyRequest, TOrderHistoryResponse.class);
    }

    private Request createOrderHistoryRequest(String cursor) {
        TOrderHistoryRequest tOrderHistoryRequest = new TOrderHistoryRequest();
        tOrderHistoryRequest.cursor = cursor;
        return RequestFactory.createPostRequest("order/history", tOrderHistoryRequest);
    }
}
