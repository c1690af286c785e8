/*
 * Asks for the users of a partner that match field values entered on the form with the given id.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

public class TColumbiaUserListRequest implements Serializable {

    public String formId;
    public String partnerId;
    public TColumbiaFormFieldValue[] selectionCriteria;

}
