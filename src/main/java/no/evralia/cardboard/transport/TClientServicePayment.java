/*
 * Payment settings listing the available payment methods.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServicePayment implements Serializable {

    public TPaymentMethod[] methods;
}
