/*
 * Name and value pair for one form field, as sent in selection criteria.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaFormFieldValue implements Serializable {

    public String name;
    public String value;

}
