package no.evralia.columbia.transport;

import java.io.Serializable;

/**
 * Request to find user by using selection form id.
 */
public class TColumbiaUserMatchRequest implements Serializable {

    /**
     * Criteria are values for the fields of the form named by formId.
     */
    public String accessToken;
    public String formId;
    public TColumbiaFormFieldValue[] selectionCriteria;

}
