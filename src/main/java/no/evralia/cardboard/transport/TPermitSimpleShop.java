/*
 * Short shop entry with type, path and start action text, without products.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitSimpleShop implements Serializable {
    public TPermitCategoryType shopType;
    public String path;
    public String startActionText;
}
