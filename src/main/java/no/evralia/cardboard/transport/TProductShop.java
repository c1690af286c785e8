/*
 * Names a shop for display and lists its permit categories.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TProductShop implements Serializable {
    public String displayName;
    public TPermitCategory[] categories;
}
