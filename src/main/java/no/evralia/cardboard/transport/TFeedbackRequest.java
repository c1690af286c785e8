/*
 * Submits feedback as an array of name-value form field entries.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFeedbackRequest implements Serializable {
    public TFormFieldValue[] fields;
}
