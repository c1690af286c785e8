/*
 * Holds a full image URL and a separate thumbnail URL as strings.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TImage implements Serializable {
    public String imageUrl;
    public String thumbnailUrl;
}
