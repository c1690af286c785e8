/*
 * Reservation settings: endpoint paths to list, reserve and remove, waiting list texts, and form
 * fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceReservations implements Serializable {

    public String name;
    public String pathToReservations;
    public String pathToReserveProduct;
    public String pathToRemoveReservation;
    public String waitingListInstructions;
    public String waitingListInformation;
    public TFormField[] formFields;
}
