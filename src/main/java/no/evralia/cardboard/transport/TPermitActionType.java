package no.evralia.cardboard.transport;

/**
 * Actions a permit may offer; an update request sends one of them.
 */
public enum TPermitActionType {
    EDIT,
    CANCEL, // User has scheduled a cancellation of the subscription
    DELETE, // User has revoked the permit (should be equal to a cancellation of the subscription)
    UNLOCK,
    UPDATE_PAYMENT_METHOD,
    DIALOG,
    REALTIME_DIALOG,
}
