/*
 * Sets the user note text of the order item with itemId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TOrderUserNoteUpdateRequest implements Serializable {
    public String itemId;
    public String userNote;
}
