/*
 * Requests the options of a field by form id and field name, with an extra argument string.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaFieldOptionsRequest implements Serializable {

    public String formId;
    public String fieldName;
    public String argument;

}
