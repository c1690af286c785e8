/*
 * Custom menu entry: a link URL and its label text.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TCustomMenuItem implements Serializable {
    public String url;
    public String text;
}
