/*
 * Fetches the public billboard messages from the remote service. The constructor builds one
 * executor from the context, and each execute call sends a fresh GET request through it.
 */
package no.evralia.cardboard.main.servicemessage.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.jumbotron.transport.TJumbotronMessagesResponse;

public class ServiceMessageRequest {

    private final RequestExecutor requestExecutor;

    public ServiceMessageRequest(Context context) {
        requestExecutor = RequestExecutorFactory.createJumbotron(context);
    }

    /**
     * The reply body is read into the transport response class that
     * ServiceMessageResponseMarshaller.fromTransport accepts.
     */
    public TJumbotronMessagesResponse execute() {
        Request request = RequestFactory.createGetRequest("api/public/billboard/messages");
        return requestExecutor.execute(request, TJumbotronMessagesResponse.class);
    }
}
