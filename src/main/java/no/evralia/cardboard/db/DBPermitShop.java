/*
 * Serializable holder for a permit shop. It stores start action text, a PermitCategoryType and a
 * path, with an empty constructor, an all-field constructor and a getter and setter for each
 * field.
 */
package no.evralia.cardboard.db;

import java.io.Serializable;

import no.evralia.cardboard.permit.domain.PermitCategoryType;

public class DBPermitShop implements Serializable {

    /**
     * Fixed serialization version; changing it breaks deserializing instances written before the
     * change.
     */
    private static final long serialVersionUID = 1L;

    private String startActionText;
    private PermitCategoryType shopType;
    private String path;

    public DBPermitShop() {
    }

    public DBPermitShop(String startActionText, PermitCategoryType shopType, String path) {
        this.startActionText = startActionText;
        this.shopType = shopType;
        this.path = path;
    }

    public String getStartActionText() {
        return startActionText;
    }

    public void setStartActionText(String startActionText) {
        this.startActionText = startActionText;
    }

    public PermitCategoryType getShopType() {
        return shopType;
    }

    public void setShopType(PermitCategoryType shopType) {
        this.shopType = shopType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
