/*
 * Named add-on price in cents; priceCents is boxed and may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TAddonPrice implements Serializable {

    public String name;
    public Integer priceCents;
}
