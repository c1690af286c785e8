/*
 * Base response carrying the option values returned for a form field.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaFieldOptionsResponse extends TBaseResponse implements Serializable {

    public TColumbiaDisplayableValue[] options;

}
