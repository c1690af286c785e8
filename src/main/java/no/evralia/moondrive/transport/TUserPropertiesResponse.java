/*
 * TBaseResponse subclass returning an array of TUserProperty key-value pairs.
 */
package no.evralia.moondrive.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * <h1>TUserPropertiesResponse</h1>
 */
public class TUserPropertiesResponse extends TBaseResponse implements Serializable {
    public TUserProperty[] properties;
}
