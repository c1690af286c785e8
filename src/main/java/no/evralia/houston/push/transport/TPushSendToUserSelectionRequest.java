/*
 * Serializable request pairing a TPushMessage with a partnerId, a formId and an array of
 * TColumbiaFormFieldValue selection criteria.
 */
package no.evralia.houston.push.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TColumbiaFormFieldValue;

/**
 * <h1>TPushSendToUserSelectionRequest</h1>
 */
public class TPushSendToUserSelectionRequest implements Serializable {
    public String partnerId;
    public TPushMessage message;
    public String formId;
    public TColumbiaFormFieldValue[] selectionCriteria;
}
