/*
 * Custom menu settings, holding its items, each a URL and text.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceCustomMenu implements Serializable {

    public TCustomMenuItem[] items;
}
