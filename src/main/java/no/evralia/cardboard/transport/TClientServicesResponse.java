/*
 * Response delivering the client's service settings as one TClientServiceDefinitions bundle.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TClientServicesResponse extends TBaseResponse implements Serializable {

    public TClientServiceDefinitions services;
}
