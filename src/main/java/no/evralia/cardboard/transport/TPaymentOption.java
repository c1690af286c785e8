/*
 * Carries one stored payment option for display; its referenceId matches the referenceId sent by
 * the delete, note and set-default requests.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPaymentOption implements Serializable {
    public String caption;
    public String referenceId;
    public TPaymentOptionCategory category;

    public boolean deletable;       // Can the payment option be deleted

    public boolean editable;
    public String expiryDate;
    public String[] parkingProviders;
    public String sourceName;

    public TUserNote userNote;
    public TDefaultPaymentOption defaultPaymentOption;
}
