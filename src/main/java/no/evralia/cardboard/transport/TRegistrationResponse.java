/*
 * Adds no fields; a registration reply carries only the base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TRegistrationResponse extends TBaseResponse implements Serializable {
}
