package no.evralia.houston.push.transport;

import java.io.Serializable;

/**
 * <h1>TPushMessage</h1>
 * The principal content of the TPushSendRequest which contains what is to be actually sent out.
 */
public class TPushMessage implements Serializable {
    /**
     * Defaults to 0 when the sender does not set a type.
     */
    public int type = 0;
    public String subject;
    public String body;
    public TPushCustomData[] custom;
}
