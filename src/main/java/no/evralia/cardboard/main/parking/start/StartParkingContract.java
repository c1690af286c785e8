/*
 * Defines the two sides of the start-parking screen, both built on the shared Lifecycle contracts.
 * The presenter side either finishes with the started parking or handles a start error. The view
 * side shows validation errors, progress, price, the chosen zone and vehicle, and the end time,
 * and exposes its radio button group.
 */
package no.evralia.cardboard.main.parking.start;

import no.evralia.cardboard.login.services.client.SettingsService;
import no.evralia.cardboard.main.charging.active.card.Lifecycle;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.vehicle.Vehicle;

public interface StartParkingContract {

  interface Presenter extends Lifecycle.ViewModel {

    void finishWithActiveParking(Parking parking);

    void onStartParkingError(Exception ex);
  }

  interface View extends Lifecycle.View {

    void onParkingZoneError();

    void onVehicleError();

    void onDurationError();

    void onShowProgress(String text);

    /**
     * date is an end time in epoch milliseconds, and hours and minutes are the chosen duration
     * split apart.
     */
    void updateDateView(long date, int hours, int minutes);

    void onDismissProgress();

    void setStartParkingButtonEnabled(boolean buttonEnabled);

    void showTimePicker(SettingsService.START_PARKING_DURATION startParkingMode);

    void onZoneSelected(ParkingZone parkingZone, int totalMinutes);

    void onVehicleSelected(Vehicle vehicle);

    /**
     * The presenter passes null here when the chosen duration is zero.
     */
    void onUpdatePriceView(String price);

    void onMaxParkingTimeExceed();

    void onZonesFetched();

    /**
     * The presenter passes true unless exactly one payment option exists.
     */
    void onDetermineButtonText(boolean hasMultiplePaymentOptions);

    TimePickerRadioButtons getRadioButtonGroup();

  }
}
