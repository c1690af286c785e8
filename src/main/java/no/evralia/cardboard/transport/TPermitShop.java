/*
 * Describes a shop of one type, with its product groups, places and start text.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitShop implements Serializable {
    public TPermitCategoryType shopType;
    public String startActionText;
    public TPermitProductGroup[] productGroups;
    public String[] places;
}
