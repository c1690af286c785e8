/*
 * Holds one option, pairing display text with a separate value string.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFormFieldOption implements Serializable {
    public String text;
    public String value;
}
