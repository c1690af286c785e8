/*
 * Pairs a form field name with a string value, as sent in TFeedbackRequest.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFormFieldValue implements Serializable {
    public String name;
    public String value;
}
