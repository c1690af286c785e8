/*
 * Bundles displayable address, information and extra field values with images; each value uses the
 * shared displayable type.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TColumbiaDisplayableValue;

public class TProperties implements Serializable {
    public TColumbiaDisplayableValue address;
    public TColumbiaDisplayableValue information;
    public TColumbiaDisplayableValue[] fields;
    public TImage[] images;
}
