/*
 * TBaseResponse subclass carrying an array of TJumbotronMessage records and an update timestamp
 * string.
 */
package no.evralia.jumbotron.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TJumbotronMessagesResponse extends TBaseResponse implements Serializable {
    public String updateTimestamp;
    public TJumbotronMessage[] messages;
}
