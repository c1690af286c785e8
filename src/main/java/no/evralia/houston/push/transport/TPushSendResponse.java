package no.evralia.houston.push.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * <h1>TPushSendResponse</h1>
 * The result of the TPushSendRequest
 */
public class TPushSendResponse extends TBaseResponse implements Serializable {
    /**
     * Result status comes from the inherited base response fields; summary adds free text.
     */
    public String summary;
}
