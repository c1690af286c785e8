/*
 * TBaseResponse subclass returning a single TUserProperty rather than an array.
 */
package no.evralia.moondrive.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * <h1>TUserPropertyResponse</h1>
 */
public class TUserPropertyResponse extends TBaseResponse implements Serializable {
    public TUserProperty property;
}
