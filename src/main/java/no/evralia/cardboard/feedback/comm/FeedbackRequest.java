/*
 * Turns an InputForm into a POST to "/feedback/send" and returns the decoded TFeedbackResponse.
 * InputFieldMarshaller converts the form's field values into the transport body's fields, and
 * RequestFactory wraps that body in a request. The request runs through a RequestExecutor created
 * from the context given to the constructor, and the reply is decoded as TFeedbackResponse.
 */
package no.evralia.cardboard.feedback.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.input.field.InputFieldMarshaller;
import no.evralia.cardboard.transport.TFeedbackRequest;
import no.evralia.cardboard.transport.TFeedbackResponse;

class FeedbackRequest {
    private final RequestExecutor requestExecutor;

    FeedbackRequest(final Context context) {
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * Called from the feedback activity's background task via FeedbackFacade, so this runs off the
     * main thread.
     */
    TFeedbackResponse sendFeedback(final InputForm inputForm) {
        final Request request = createFeedbackRequest(inputForm);
        return requestExecutor.execute(request, TFeedbackResponse.class);
    }

    private Request createFeedbackRequest(final InputForm signupForm) {
        final TFeedbackRequest body = new TFeedbackRequest();
        body.fields = InputFieldMarshaller.toTransportFormFieldValues(signupForm);
        return RequestFactory.createPostRequest("/feedback/send", body);
    }
}
