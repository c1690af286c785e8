/*
 * Persists the ProductsService's endpoint paths, the location-for-unlock flag and the location
 * confirmation text as separate keys in the inherited sharedPrefs. save writes all twelve values
 * in one edit applied asynchronously; a null service writes nulls and false, which removes the
 * string keys. get reassembles the object only when at least one of four permit paths is present,
 * and otherwise returns null.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.ProductsService;

public class ProductsServiceStore extends ClientServiceStore {

    /**
     * These key strings are the names stored on the device; changing one leaves values saved under
     * the old name unreachable.
     */
    private static final String KEY_PATH_PERMIT_SHOPS = "KEY_PATH_PERMIT_SHOPS";
    private static final String KEY_PATH_PRODUCT_VARIANT = "KEY_PATH_PRODUCT_VARIANT";
    private static final String KEY_PATH_AQUIRE_PERMIT = "KEY_PATH_AQUIRE_PERMIT";
    private static final String KEY_PATH_PERMIT_PAYMENT = "KEY_PATH_PERMIT_PAYMENT";
    private static final String KEY_PATH_ORDER_CANCEL = "KEY_PATH_ORDER_CANCEL";
    private static final String KEY_PATH_MY_PERMITS = "KEY_PATH_MY_PERMITS";
    private static final String KEY_PATH_UPDATE_PERMIT = "KEY_PATH_UPDATE_PERMIT";
    private static final String KEY_PATH_TO_REALTIME_DIALOG = "KEY_PATH_TO_REALTIME_DIALOG";
    private static final String KEY_PATH_TO_REQUEST_ORDER = "KEY_PATH_TO_REQUEST_ORDER";
    private static final String KEY_PATH_TO_CALCULATE_PRICE = "KEY_PATH_TO_CALCULATE_PRICE";
    private static final String KEY_REQUIRE_LOCATION_FOR_PERMIT_UNLOCK = "KEY_REQUIRE_LOCATION_FOR_PERMIT_UNLOCK";
    private static final String KEY_LOCATION_SERVICE_CONFIRMATION = "KEY_LOCATION_SERVICE_CONFIRMATION";

    public ProductsServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        ProductsService productsService = (ProductsService) service;

        // Every key is written in the same edit, so no value from an earlier save survives next to
        // new ones; a null field removes its key, since Android treats putString with null as a
        // removal.
        sharedPrefs.edit()
                .putString(KEY_PATH_PERMIT_SHOPS, productsService != null ? productsService.pathToPermitShops : null)
                .putString(KEY_PATH_PRODUCT_VARIANT, productsService != null ? productsService.pathToProductVariant : null)
                .putString(KEY_PATH_AQUIRE_PERMIT, productsService != null ? productsService.pathToAquirePermit : null)
                .putString(KEY_PATH_PERMIT_PAYMENT, productsService != null ? productsService.pathToPermitPayment : null)
                .putString(KEY_PATH_ORDER_CANCEL, productsService != null ? productsService.pathToOrderCancel : null)
                .putString(KEY_PATH_MY_PERMITS, productsService != null ? productsService.pathToMyPermits : null)
                .putString(KEY_PATH_UPDATE_PERMIT, productsService != null ? productsService.pathToUpdatePermit : null)
                .putString(KEY_PATH_TO_REALTIME_DIALOG, productsService != null ? productsService.pathToRealtimeDialog : null)
                .putString(KEY_PATH_TO_REQUEST_ORDER, productsService != null ? productsService.pathToRequestOrder : null)
                .putString(KEY_PATH_TO_CALCULATE_PRICE, productsService != null ? productsService.pathToCalculatePrice : null)
                .putBoolean(KEY_REQUIRE_LOCATION_FOR_PERMIT_UNLOCK,
                        productsService != null && productsService.requireLocationForPermitUnlock)
                .putString(KEY_LOCATION_SERVICE_CONFIRMATION, productsService != null ? productsService.locationServiceConfirmation : null)
                .apply();

    }

    @Override
    public ClientService get() {
        // Each read defaults to null or false, matching what a null save leaves behind.
        String pathToPermitShops = sharedPrefs.getString(KEY_PATH_PERMIT_SHOPS, null);
        String pathToProductVariant = sharedPrefs.getString(KEY_PATH_PRODUCT_VARIANT, null);
        String pathToAquirePermit = sharedPrefs.getString(KEY_PATH_AQUIRE_PERMIT, null);
        String pathToPermitPayment = sharedPrefs.getString(KEY_PATH_PERMIT_PAYMENT, null);
        String pathToOrderCancel = sharedPrefs.getString(KEY_PATH_ORDER_CANCEL, null);
        String pathToMyPermits = sharedPrefs.getString(KEY_PATH_MY_PERMITS, null);
        String pathToUpdatePermit = sharedPrefs.getString(KEY_PATH_UPDATE_PERMIT, null);
        String pathToRequestOrder = sharedPrefs.getString(KEY_PATH_TO_REQUEST_ORDER, null);
        String pathToCalculatePrice = sharedPrefs.getString(KEY_PATH_TO_CALCULATE_PRICE, null);
        String pathToRealtimeDialog = sharedPrefs.getString(KEY_PATH_TO_REALTIME_DIALOG, null);
        boolean requireLocationForPermitUnlock = sharedPrefs.getBoolean(KEY_REQUIRE_LOCATION_FOR_PERMIT_UNLOCK, false);
        String locationServiceConfirmation = sharedPrefs.getString(KEY_LOCATION_SERVICE_CONFIRMATION, null);

        ProductsService productsService = null;

        // Only the permit shops, acquire permit, my permits and update permit paths decide
        // presence; for example a store holding only pathToOrderCancel and pathToCalculatePrice
        // returns null, and the flag and confirmation text are dropped with it.
        if (pathToPermitShops != null || pathToAquirePermit != null || pathToMyPermits != null || pathToUpdatePermit != null) {
            // Once any of the four is set, all twelve values are copied, including nulls for paths
            // that were never saved.
            productsService = new ProductsService();
            productsService.pathToPermitShops = pathToPermitShops;
            productsService.pathToProductVariant = pathToProductVariant;
            productsService.pathToAquirePermit = pathToAquirePermit;
            productsService.pathToPermitPayment = pathToPermitPayment;
            productsService.pathToOrderCancel = pathToOrderCancel;
            productsService.pathToMyPermits = pathToMyPermits;
            productsService.pathToUpdatePermit = pathToUpdatePermit;
            productsService.pathToRequestOrder = pathToRequestOrder;
            productsService.pathToCalculatePrice = pathToCalculatePrice;
            productsService.pathToRealtimeDialog = pathToRealtimeDialog;
            productsService.requireLocationForPermitUnlock = requireLocationForPermitUnlock;
            productsService.locationServiceConfirmation = locationServiceConfirmation;
        }

        return productsService;
    }
}
