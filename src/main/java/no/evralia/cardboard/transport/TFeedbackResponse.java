/*
 * Adds a single responseMessage string to TBaseResponse for a feedback submission.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TFeedbackResponse extends TBaseResponse implements Serializable {

    public String responseMessage;
}
