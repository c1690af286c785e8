/*
 * Applies one action type to a permit, with gate, position and form values alongside.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitUpdateRequest implements Serializable {
    public String permitId;
    public String gateId;
    public TPermitActionType action;
    public TPosition position;
    public TFormFieldValue[] formData;
}
