/*
 * Describes one permit with its validity strings, subscription, form fields, gates, dialog and
 * offered actions; the category appears both as a TPermitCategory object and as separate name and
 * type fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermit implements Serializable {
    public String id;
    public String name;
    public TPermitCategory category;
    public String categoryName;
    public TPermitCategoryType categoryType;
    public String businessPayer;
    public String validFrom;
    public String expiresAt;
    public String warningMessage;
    public String scope;
    public TSubscription subscription;
    public TFormField[] formFields;
    public TGate[] gates;
    public TDialogMessage dialogMessage;
    public TPermitAction[] actions;
}
