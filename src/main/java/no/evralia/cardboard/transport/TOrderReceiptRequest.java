/*
 * Names an order item and an email receiver address for its receipt.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TOrderReceiptRequest implements Serializable {
    public String itemId;
    public String emailReceiver;
}
