/*
 * Response returning a list of beacon events in the events array.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TBeaconEventsResponse extends TBaseResponse implements Serializable {

    public TBeaconEvent[] events;
}
