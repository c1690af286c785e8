/*
 * Holds a reservation receipt title and message for display.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TReservationReceipt implements Serializable {
    public String title;
    public String message;
}
