/*
 * Response wrapping one dialog message for display.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TDialogMessageResponse extends TBaseResponse implements Serializable {
    public TDialogMessage dialogMessage;
}
