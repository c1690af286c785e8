/*
 * Wraps a payment option in an Android Bundle under one fixed key and reads it back out, so an
 * option can be passed along as a Serializable extra.
 */
package no.evralia.cardboard.main.payment;

import android.os.Bundle;

public class PaymentOptionBundleManager {

    private static final String EXTRA_PAYMENT_OPTION = "EXTRA_PAYMENT_OPTION";

    public static Bundle createBundle(final PaymentOption paymentOption) {
        final Bundle bundle = new Bundle();

        // A null option gives an empty bundle, which extractPaymentOption maps back to null.
        if (paymentOption != null) {
            bundle.putSerializable(EXTRA_PAYMENT_OPTION, paymentOption);
        }

        return bundle;
    }

    public static PaymentOption extractPaymentOption(final Bundle bundle) {
        if (bundle == null || !bundle.containsKey(EXTRA_PAYMENT_OPTION)) {
            return null;
        }

        return (PaymentOption) bundle.getSerializable(EXTRA_PAYMENT_OPTION);
    }
}
