/*
 * Base push event holding just its message type; subclasses add the ID of the affected item.
 */
package no.evralia.cardboard.push.message;

import java.io.Serializable;

public class PushEvent implements Serializable {
    public final PushMessageType type;

    public PushEvent(PushMessageType type) {
        this.type = type;
    }
}
