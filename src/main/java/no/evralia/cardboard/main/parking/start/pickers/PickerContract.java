/*
 * Declares the two halves of the parking-duration picker. The view and presenter are wired to each
 * other through setPresenter and setPicker, and the presenter is told of each newly selected
 * parking time through selectedParkingTimeUpdated.
 */
package no.evralia.cardboard.main.parking.start.pickers;

public interface PickerContract {

    interface Picker {

        void configureDimensions();
        void setUserSelectableDurationMode();
        void setPresenter(Presenter presenter);
        void setSelectedParkingTime(int durationMinutes, boolean fling);
        void setZonePicked(boolean zonePicked);
        void setMaxParkingTime(Integer maxParkingTime);
    }

    interface Presenter {
        void selectedParkingTimeUpdated(int selectedParkingTime);
        void setPicker(Picker picker);
    }
}
