/*
 * Defines the presenter for active parking cards. It fetches active and cached parkings, handles
 * stop, extend, remove, agreement change, status check and facility gate requests, and receives
 * the success or error of each operation. Card-level results carry the ActiveParkingCardView and
 * ProgressButtonRounded involved, so the presenter can update the card that started the action.
 */
package no.evralia.cardboard.main.home.viewholder;

import android.widget.RelativeLayout;

import java.util.List;

import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView;
import no.evralia.cardboard.main.parking.active.ActiveParkingTickerCallback;
import no.evralia.cardboard.view.ProgressButtonRounded;

public interface HomeFragmentParkingContract {

    interface Presenter {
        void onStatusCheckRequired(String parkingId, ProgressButtonRounded button);

        void onActiveParkingsError();

        void onActiveParkingsSuccess(List<Parking> parkings);

        void onRemoveClicked(ActiveParkingCardView cardView);

        void onOpenParkingFacilityGateClick(Parking parking);

        void onChangeAgreementClicked(Parking parking, RelativeLayout cardViewBottomLayout);

        void onParkingStatusSuccess(Parking parking, ProgressButtonRounded button);

        void onStart();

        void onExtendParkingError(Exception e, ActiveParkingCardView cardView, ProgressButtonRounded button);

        void onExtendParkingSuccess(Parking parking, ActiveParkingCardView cardView, ProgressButtonRounded button);

        void addActiveParkingCards();

        void addParkingTickerCallback(ActiveParkingTickerCallback activeParkingTickerCallback);

        void onExtendParkingClicked(Parking parking, RelativeLayout parkingProgressLayout);

        void onStopParkingError(Exception error, ProgressButtonRounded button);

        void onStopParkingSuccess(Parking parking, ActiveParkingCardView cardView, ProgressButtonRounded button);

        void onOpenParkingFacilityGateError(Exception error);

        void onOpenParkingFacilityGateSuccess();

        /**
         * Returns parkings directly, whereas requestActiveParkings returns nothing.
         */
        List<Parking> requestCachedParkings();

        void onStopClicked(ActiveParkingCardView cardView, ProgressButtonRounded button);

        void requestActiveParkings();

        /**
         * Needs both the parking area id and the parking id, while onOpenParkingFacilityGateClick
         * takes the whole Parking.
         */
        void requestOpenParkingFacilityGate(String parkingAreaId, String parkingId);

        void getParkingStatus(String parkingId, ProgressButtonRounded progressButton);

        void disposeParkingDisposables();

        void requestDeleteParking(Parking parking);
    }
}
