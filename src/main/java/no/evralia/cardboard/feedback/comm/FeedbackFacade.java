/*
 * Sends a submitted feedback form and returns the server's reply message, or null when the reply
 * carries none. Each call builds a new FeedbackRequest for this facade's context, which posts the
 * form and decodes the response. Failures surface as RequestExecutorException, which the caller
 * catches.
 */
package no.evralia.cardboard.feedback.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.exception.RequestExecutorException;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.transport.TFeedbackResponse;

public class FeedbackFacade {
    final Context context;
    private final RequestExecutor requestExecutor;

    public FeedbackFacade(final Context context) {
        this.context = context;
        requestExecutor = RequestExecutorFactory.create(context);
    }

    public String sendFeedback(final InputForm form) throws RequestExecutorException {
        final TFeedbackResponse response = new FeedbackRequest(context).sendFeedback(form);
        final String responseMessage = response.responseMessage;

        // A null result tells SendFeedbackActivity to show a toast instead of a message dialog.
        if (responseMessage != null) {
            return responseMessage;
        } else {
            return null;
        }
    }
}
