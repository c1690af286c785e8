/*
 * Pairs a raw value with the caption shown for it, used for form field options.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaDisplayableValue implements Serializable {

    public String value;
    public String caption;

}
