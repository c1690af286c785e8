/*
 * Gives receipt details for one item: company org number and name, payment time and payment option
 * name, all as strings.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TOrderPaymentReceipt implements Serializable {
    public String itemId;
    public String orgNo;
    public String companyName;
    public String paidAt;
    public String paymentOptionName;
}
