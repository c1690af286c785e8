/*
 * Provider that creates an OrderPaymentReceiptFacade from a Context taken from another provider on
 * every get.
 */
package no.evralia.cardboard.main.history.comm;

import android.content.Context;

import javax.inject.Provider;

public final class OrderPaymentReceiptFacade_Factory implements Provider {
    private Provider contextProvider;

    public OrderPaymentReceiptFacade_Factory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public OrderPaymentReceiptFacade get() {
        return newInstance((Context) contextProvider.get());
    }

    public static OrderPaymentReceiptFacade newInstance(Context context) {
        return new OrderPaymentReceiptFacade(context);
    }
}
