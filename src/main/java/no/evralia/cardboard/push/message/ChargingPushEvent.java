/*
 * Push event carrying a charging reference, built by the factory only when that reference is
 * non-empty.
 */
package no.evralia.cardboard.push.message;

import java.io.Serializable;

public class ChargingPushEvent extends PushEvent implements Serializable {
    public final String chargingRef;

    public ChargingPushEvent(PushMessageType type, String chargingRef) {
        super(type);
        this.chargingRef = chargingRef;
    }
}
