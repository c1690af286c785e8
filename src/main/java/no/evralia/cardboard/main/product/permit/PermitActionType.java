/*
 * Enumerates the kinds of action that can be attached to a permit.
 */
package no.evralia.cardboard.main.product.permit;

public enum PermitActionType {
    EDIT,
    CANCEL,
    DELETE,
    UNLOCK,
    UPDATE_PAYMENT_METHOD,
    DIALOG,
    REALTIME_DIALOG,
}
