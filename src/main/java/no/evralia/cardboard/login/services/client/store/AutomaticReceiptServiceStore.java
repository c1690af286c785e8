/*
 * Persists the automatic-receipt flag of an AutomaticReceiptService in the inherited sharedPrefs
 * and builds a fresh service object from it on each read.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.AutomaticReceiptService;
import no.evralia.cardboard.login.services.client.ClientService;

public class AutomaticReceiptServiceStore extends ClientServiceStore {

    private static final String KEY_AUTOMATIC_RECEIPT = "KEY_AUTOMATIC_RECEIPT";

    public AutomaticReceiptServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        // The cast throws ClassCastException for any other ClientService type, so callers must
        // pass an AutomaticReceiptService.
        AutomaticReceiptService automaticReceiptService = (AutomaticReceiptService) service;

        sharedPrefs.edit()
                .putBoolean(KEY_AUTOMATIC_RECEIPT, automaticReceiptService.hasAutomaticReceipt)
                .commit();
    }

    @Override
    public ClientService get() {
        // Never returns null: before any save the flag reads as false.
        boolean hasAutomaticReceipt = sharedPrefs.getBoolean(KEY_AUTOMATIC_RECEIPT, false);

        AutomaticReceiptService automaticReceiptService = new AutomaticReceiptService();
        automaticReceiptService.hasAutomaticReceipt = hasAutomaticReceipt;

        return  automaticReceiptService;
    }
}
