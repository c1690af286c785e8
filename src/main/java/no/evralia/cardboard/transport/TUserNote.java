/*
 * Holds note text and whether it may be edited.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TUserNote implements Serializable {
    public boolean editable;
    public String text;
}
