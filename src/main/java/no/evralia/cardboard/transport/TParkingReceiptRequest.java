/*
 * Names a parking and an email receiver for its receipt.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingReceiptRequest implements Serializable {

    public String parkingId;
    public String emailReceiver;
}
