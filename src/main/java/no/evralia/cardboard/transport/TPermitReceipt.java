/*
 * Holds a receipt title and message for display after acquisition or payment.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitReceipt implements Serializable {
    public String title;
    public String message;
}
