/*
 * Defines the view and presenter pair for the home screen. The View side starts parking, charging
 * and other activities, reports errors (including unlock errors with an action and the slide
 * widget involved), asks for location permission and shows permit and facility gate dialogs. The
 * Presenter side receives loaded data, namely parkings, permits, permit shop buttons, payment
 * options, service messages, active charges and profile fields, along with removal events for
 * parkings and permits.
 */
package no.evralia.cardboard.main.home.presenter;

import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import no.evralia.cardboard.input.field.InputFieldDefinition;
import no.evralia.cardboard.intro.fragment.NoScrollViewPager;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.home.config.PermitCardConfig;
import no.evralia.cardboard.main.home.config.PermitShopButtonConfig;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.PermitDialogMessage;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;
import no.evralia.cardboard.view.SlideToUnlockWidget;

public interface HomeFragmentContract {

    interface View {
        void startParkingActivity();

        void startActivity(Intent camera);

        void startChargingActivity();

        NoScrollViewPager getActionContentViewPager();

        /**
         * Takes a request code, so the outcome comes back as an activity result rather than being
         * dropped.
         */
        void startActivityWithExpectedResult(Intent intent, int requestCode, ActivityOptionsCompat compat, boolean started);

        void updateToolbarBehaviour(boolean turnOffScrolling);

        void handleError(Exception error);

        /**
         * The unlock action is passed as a Kotlin Function0, so the view can call it, along with
         * the widget the error came from.
         */
        void handleUnlockError(Exception e, Function0<Unit> unlockAction, SlideToUnlockWidget slideToUnlockWidget);

        void onFacilityGateOpenSuccess();

        /**
         * This method and showLocationServicesDisabled both receive the slide-to-unlock widget
         * that started the request, so the view can act on that widget.
         */
        void requestLocationPermission(SlideToUnlockWidget slideUnlockWidget);

        void showLocationServicesDisabled(SlideToUnlockWidget slideUnlockWidget);

        void updateNoProductsVisibility(boolean hasProducts);

        void showPermitRealtimeDialog(PermitDialogMessage dialogMessage);

        void showUnlockParkingFacilityGateDialog(Parking parking);

        MainActivity getParentActivity();
    }

    interface Presenter{

        void onRemoveNoProductsView(boolean hasProducts);

        void onRemoveParking(Parking parking);

        void loadPermits();

        void onAddOrUpdatePermitShop(List<PermitShopButtonConfig> configs);

        void addOrUpdateParking(List<Parking> parkings);

        void onClearPermitCards();

        void onPaymentOptionSuccess(List<PaymentOption> paymentOptions);

        void onServiceMessagesSuccess(List<ServiceMessage> serviceMessages);

        void onActiveChargeSuccess(List<ActiveCharge> activeCharges);

        void onSyncRemovedPermits();

        void onRemovePermit(Permit removedPermit);

        void addOrUpdatePermitCard(boolean forceRefresh, List<PermitCardConfig> permitCardConfigs);

        void onProfileFetched(List<InputFieldDefinition> profileFields);
    }
}
