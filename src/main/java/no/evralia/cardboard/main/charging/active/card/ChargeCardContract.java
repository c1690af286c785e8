/*
 * Contract between the card that shows one active charge and its presenter. View exposes setters
 * for vehicle, connector, duration and view state, controls for the progress animation, getters
 * for three ProgressButtonRounded buttons, and its Context. Presenter adds nothing beyond the
 * start and detach callbacks of Lifecycle.ViewModel.
 */
package no.evralia.cardboard.main.charging.active.card;

import android.content.Context;
import android.text.Spannable;
import android.widget.ProgressBar;

import no.evralia.cardboard.view.ProgressButtonRounded;

public interface ChargeCardContract {
    public interface View extends Lifecycle.View {
        /**
         * A Spannable lets the vehicle text carry styling spans.
         */
        void setVehicleText(Spannable vehicle);

        void setConnectorText(String connectorText);

        void setDuration(String duration);

        void setViewState(ActiveChargeCardViewState viewState);

        ProgressButtonRounded getRemoveChargeButton();

        ProgressBar getProgressBar();

        void showProgressAnimation();

        void hideProgressAnimation();

        void startProgressAnimation();

        void showProgressChargeStart();

        void hideProgressChargeStop();

        ProgressButtonRounded getAbortRequestButton();

        ProgressButtonRounded getStopChargeButton();

        Context getViewContext();
    }

    public interface Presenter extends Lifecycle.ViewModel {
    }
}
