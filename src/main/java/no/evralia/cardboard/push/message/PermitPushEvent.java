/*
 * Push event tied to one permit by ID, built only when the payload's permit ID is non-empty.
 */
package no.evralia.cardboard.push.message;

import java.io.Serializable;

public class PermitPushEvent extends PushEvent implements Serializable {
    public final String permitId;

    public PermitPushEvent(PushMessageType type, String permitId) {
        super(type);
        this.permitId = permitId;
    }
}
