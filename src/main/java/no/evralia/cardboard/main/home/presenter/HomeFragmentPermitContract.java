/*
 * Defines the presenter actions behind permit cards. It adds permit and permit shop cards, reacts
 * to edit, unlock, cancel, payment update and realtime dialog clicks, and receives the success or
 * error outcome of each. Most calls carry the card's ProgressView, so the presenter can act on the
 * progress indicator of the card that started the action.
 */
package no.evralia.cardboard.main.home.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.PermitActionType;
import no.evralia.cardboard.main.product.permit.PermitDialogMessage;
import no.evralia.cardboard.view.ProgressView;

public interface HomeFragmentPermitContract {

    interface Presenter {
        void addPermitCards();

        void onPermitEditClicked(Permit permit);

        void onPermitUpdateError(Exception e, Function0<Unit> updatePermitError, ProgressView progressView);

        /**
         * Receives both the original and the updated permit, together with the action type that
         * produced the change.
         */
        void onPermitUpdateSuccess(Permit permit, Permit updatedPermit, PermitActionType type, ProgressView progressView);

        void addPermitShop();

        void onInsufficientLocationPermission(ProgressView progressView);

        void onLocationServicesDisabled(ProgressView progressView);

        void onPermitShowRealtimeDialogClicked(Permit permit, ProgressView progressView);

        void onPermitUnlockClicked(Permit permit, String invoiceNo, ProgressView progressView);

        void onPermitCancelClicked(Permit permit, PermitActionType permitActionType, ProgressView progressView);

        void onUpdatePaymentClicked();

        void onRealtimeDialogError(Exception e, ProgressView progressView);

        void onRealtimeDialogSuccess(PermitDialogMessage permitDialogMessage, ProgressView progressView);

        void handleResultPermit(Permit permit);

        void disposeDisposable();
    }

}
