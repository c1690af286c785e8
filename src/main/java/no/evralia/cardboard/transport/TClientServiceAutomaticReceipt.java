/*
 * Flag telling whether receipts are sent automatically; false by default.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceAutomaticReceipt implements Serializable {

    public boolean sendAutomaticReceipt;
}
