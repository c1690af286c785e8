/*
 * Shows one permit page product entry; its Integer prices may be null, unlike TProductVariant's
 * int prices.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitPageElement implements Serializable {
    public String path;
    public String title;
    public String subtitle;
    public String description;
    public TAddonPrice[] addonsPrice;
    public Integer priceCents;
    public Integer productPriceCents;
    public TAvailability availability;
    public TPermitCategoryType category;
}
