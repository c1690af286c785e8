/*
 * Endpoint paths for the permit shop flow, from listing products through ordering, payment,
 * cancellation and updates, plus feature settings.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServicePermitProducts implements Serializable {

    public String pathToPermitProducts;
    public String pathToPermitShops;
    public String pathToProductVariant;
    public String pathToRequestOrder;
    public String pathToPermitPayment;
    public String pathToMyPermits;
    public String pathToCalculatePrice;
    public String pathToAquirePermit;
    public String pathToDialogMessage;
    public String pathToUpdatePermit;
    public String pathToOrderCancel;
    /**
     * Showing the most recent purchase is on by default; product filtering is off.
     */
    public boolean showMostRecentPurchaseFeature = true;
    public boolean filterProductsFeature = false;
    /**
     * Defaults to ANYWHERE.
     */
    public TUnlockActionMode unlockActionMode = TUnlockActionMode.ANYWHERE;
    public String locationServiceConfirmation;
}
