/*
 * Pays an order with a chosen payment option, giving a return URL.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitPaymentRequest implements Serializable {
    public String paymentOptionId;
    public String orderId;
    public String returnUrl;
}
