/*
 * Callbacks for removing, accepting or declining a waitlist reservation, each identified by its
 * reservation id string.
 */
package no.evralia.cardboard.waitlist.view;

public interface WaitlistReservationActionListener {

    void onRemoveReservation(String reservationId);

    void onAcceptReservation(String reservationId);

    void onDeclineReservation(String reservationId);
}
