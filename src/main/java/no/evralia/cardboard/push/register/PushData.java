/*
 * Sender, user and device IDs that push register and unregister requests are built from.
 */
package no.evralia.cardboard.push.register;

import java.io.Serializable;

public class PushData implements Serializable {
    public String gcmSenderId;
    public String userId;
    public String deviceId;
}
