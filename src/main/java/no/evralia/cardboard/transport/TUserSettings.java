/*
 * Receipt email plus a Boolean that may be null, distinct from false.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TUserSettings implements Serializable {
    public String receiptEmail;
    public Boolean purchaseReceiptEnabled;
}
