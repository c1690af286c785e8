/*
 * Returns payment options from the cache when it holds any, and otherwise fetches them through
 * PaymentOptionsFacade, so an empty cache always triggers a fetch.
 */
package no.evralia.cardboard.main.payment;

import java.util.List;

import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade;

public class PaymentOptionSelectionFacade {

    private final PaymentOptionsFacade paymentOptionsFacade;

    public PaymentOptionSelectionFacade(final PaymentOptionsFacade paymentOptionsFacade) {
        this.paymentOptionsFacade = paymentOptionsFacade;
    }

    public List<PaymentOption> getPaymentOptions() {
        final List<PaymentOption> paymentOptionsFromCache = paymentOptionsFacade.getCachedPaymentOptions();
        // A cached list is returned only when it is non-empty.
        return paymentOptionsFromCache.size() == 0 ? paymentOptionsFacade.fetchPaymentOptions() : paymentOptionsFromCache;
    }
}
