/*
 * Receives events from the add-payment web flow: the finishing URI, launch errors, and the start
 * and finish of page loads.
 */
package no.evralia.cardboard.main.payment.add;

import android.net.Uri;

public interface AddPaymentMethodCallback {
    void onAddPaymentMethodOperationInitialized(Uri uri);

    void onAddPaymentMethodWebError(Exception e);

    void onAddPaymentMethodWebPageLoadStarted();

    void onAddPaymentMethodWebPageLoadFinished();
}
