/*
 * Kinds of push message, grouped by prefix; the factory maps numeric type codes onto them, for
 * example "101" to PARKING_STARTED.
 */
package no.evralia.cardboard.push.message;

import java.io.Serializable;

public enum PushMessageType implements Serializable {
    MESSAGE_SHOW_ALWAYS, MESSAGE_SHOW_WHEN_BACKGROUND,
    PARKING_STARTED, PARKING_STOPPED, PARKING_EXTENDED, PARKING_CANCELLED, PARKING_UPDATED,
    PERMIT_CREATED, PERMIT_CANCELLED, PERMIT_CHANGED,
    PAYMENT_FAILING, PAYMENT_FAILED,
    CHARGING_STATUS_UPDATE
}
