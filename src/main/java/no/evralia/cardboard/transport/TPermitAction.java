/*
 * Pairs an action type with the display name shown for it.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitAction implements Serializable {
    public TPermitActionType type;
    public String name;
}
