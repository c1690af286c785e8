/*
 * Saves a PayService by handing its payment methods to PaymentMethodStore and keeping an
 * availability flag and an agreement URL in the inherited sharedPrefs. get rebuilds only the
 * agreement URL; payment methods are not read back through this class.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import java.util.List;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.PayService;
import no.evralia.cardboard.main.payment.store.PaymentMethodStore;

public class PayServiceStore extends ClientServiceStore {

    private static final String KEY_CCPAY_AVAILABLE = "KEY_CCPAY_AVAILABLE";
    private static final String KEY_AGREEMENT_URL = "KEY_AGREEMENT_URL";

    public PayServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        PayService payService = (PayService) service;

        saveMethodsToDb(payService.paymentMethods);
        // A save always marks the service available, whatever the service holds.
        sharedPrefs.edit().putBoolean(KEY_CCPAY_AVAILABLE, true).putString(KEY_AGREEMENT_URL, payService.agreementUrl).apply();
    }

    private void saveMethodsToDb(List methods) {
        PaymentMethodStore paymentMethodStore = new PaymentMethodStore();
        paymentMethodStore.setPaymentMethods(methods);
    }

    @Override
    public ClientService get() {
        // Before any save the flag is false and get returns null.
        boolean isAvailable = sharedPrefs.getBoolean(KEY_CCPAY_AVAILABLE, false);

        PayService payService = null;

        if (isAvailable) {
            payService = new PayService();
            payService.agreementUrl = sharedPrefs.getString(KEY_AGREEMENT_URL, null);
        }

        return payService;
    }
}
