/*
 * Records a payment's type and paid-at time, both as strings.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPayment implements Serializable {
    public String type;
    public String paidAt;
}
