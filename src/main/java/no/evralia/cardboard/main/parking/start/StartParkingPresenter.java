/*
 * Drives the start-parking screen: it holds the chosen zone and duration, checks the view's
 * inputs, shows a debounced price estimate and starts a parking once a payment option is picked.
 * Zone, vehicle and duration changes push the current minutes into feeSubject, whose pipeline
 * fetches an estimate off the main thread and writes the formatted price back.
 * onStartParkingClicked checks the input and opens the payment option screen. Its result, handled
 * in onActivityResult, hands the request to StartParkingModel, which reports back through
 * finishWithActiveParking or onStartParkingError.
 */
package no.evralia.cardboard.main.parking.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.input.InputFieldType;
import no.evralia.cardboard.login.services.client.SettingsService;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.login.services.client.store.SettingsServiceStore;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.comm.ParkingFacade;
import no.evralia.cardboard.main.parking.start.pickers.PickerContract;
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode;
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter;
import no.evralia.cardboard.main.parking.start.price.ParkingPriceFacade;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity;
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneDetailsActivity;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment;
import no.evralia.cardboard.main.parking.zone.suggest.ParkingZoneSuggestionFacade;
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePicker;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionFacade;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.main.vehicle.Vehicle;
import no.evralia.cardboard.main.vehicle.VehicleBundleManager;
import no.evralia.cardboard.utils.TextInputActivity;
import no.evralia.cardboard.utils.ZoneStringFacade;
import no.evralia.cardboard.utils.error.ErrorHandler;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.parko.fredrikstad.R;

public class StartParkingPresenter implements StartParkingContract.Presenter, PickerContract.Presenter {

  private final StartParkingContract.View view;
  /**
   * Held weakly so the presenter does not by itself keep the activity reachable; getActivity casts
   * whatever it returns.
   */
  private final WeakReference activityWeakReference;
  private final CurrencyFormatter currencyFormatter = new CurrencyFormatter();

  /**
   * Carries the selected minutes into the price pipeline built by initFeeSubject.
   */
  private Subject feeSubject = PublishSubject.create();

  /**
   * Minutes chosen on the picker; 0 means no set time, which getDuration turns into a null,
   * continuous duration.
   */
  private int totalMinutes = 0;

  private ParkingFacade parkingFacade;
  private ParkingZoneSuggestionFacade parkingZoneSuggestionFacade;
  private PaymentOptionSelectionFacade paymentOptionSelectionFacade;
  private ErrorHandler errorHandler;
  private StartParkingModel startParkingModel;
  private ParkingZone parkingZone;
  /**
   * Set through setPicker; setZoneFromResult and onNearestZonePicked use it without a null check,
   * so it must be set before a zone is chosen.
   */
  private PickerContract.Picker durationPicker;
  private SettingsService settingsService;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Kept apart from compositeDisposable because initFeeSubject replaces it after an error.
   */
  private Disposable feeDisposable;
  private ParkingPriceFacade priceFacade;
  private ParkingZonesFacade zonesFacade;

  /**
   * Written as a side effect of getDuration and read by doAnalyticsOperations, so both hold the
   * values from the last getDuration call.
   */
  private boolean firebaseLoggingIsContinuousParking;
  private long firebaseLoggingParkingDurationMinutes;

  StartParkingPresenter(StartParkingActivity activity, StartParkingContract.View startParkingInputView,
                        ParkingFacade parkingFacade, ParkingZoneSuggestionFacade parkingZoneSuggestionFacade,
                        PaymentOptionSelectionFacade paymentOptionSelectionFacade, ErrorHandler errorHandler) {

    this.activityWeakReference = new WeakReference<>(activity);
    this.view = startParkingInputView;
    this.parkingFacade = parkingFacade;
    this.parkingZoneSuggestionFacade = parkingZoneSuggestionFacade;
    this.paymentOptionSelectionFacade = paymentOptionSelectionFacade;
    this.errorHandler = errorHandler;

    // The model calls back into this presenter when a start request succeeds or fails.
    this.startParkingModel = new StartParkingModel(activity, this);
    this.priceFacade = new ParkingPriceFacade(activity);
    this.zonesFacade = new ParkingZonesFacade(activity, new ClientServicesStore(activity).getZonesService());
    SettingsServiceStore settingsStore = new SettingsServiceStore(activity);
    this.settingsService = (SettingsService) settingsStore.get();
    // Overwrites the parkingZoneSuggestionFacade assigned above with one built from the activity.
    requestZoneSuggestions();
    initFeeSubject();
    view.onDetermineButtonText(false);
  }

  private void initFeeSubject() {
    // The 300 ms debounce turns a burst of changes into one estimate for the last value: for
    // example, 30, 45 and 60 sent within 200 ms give one lookup for 60.
    feeDisposable = feeSubject
        .debounce(300, TimeUnit.MILLISECONDS)
        .observeOn(Schedulers.io())
        .map(o -> {
          Integer selectedMinutes = (Integer) o;

          // Zero minutes or no zone gives 0 without a lookup, and updatePriceInView formats that 0
          // as a price; the registration number may be null when no vehicle is chosen.
          if (selectedMinutes != 0 && parkingZone != null) {
            String selectedRegNumber = getSelectedRegNumber();
            return priceFacade.getEstimate(parkingZone.zoneId, selectedRegNumber, selectedMinutes);
          }

          return 0D;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(o -> {
          updatePriceInView((Double) o);
        })
        .doOnError(throwable -> {
          view.onUpdatePriceView(getActivity().getString(R.string.start_parking_unknown_price));
          // Resubscribe, since the failed stream is terminated
          initFeeSubject();
        })
        .subscribe(o -> { }, throwable -> { });
  }

  /**
   * Fetches zones in the background and notifies the view when done, whether or not the fetch succeeded.
   */
  public void configureMapFragment() {
    Disposable disposable = Observable.fromCallable(() -> zonesFacade.fetchZones())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(parkingZones -> {
          view.onZonesFetched();
        }, throwable -> {
          view.onZonesFetched();
        });

    // Added so that onViewDetached cancels a fetch that is still running.
    compositeDisposable.add(disposable);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results and results without data are dropped before the request code is looked at.
    if (resultCode != Activity.RESULT_OK || data == null) {
      return;
    }

    switch (requestCode) {
      // 200 is the typed zone number from onSelectZoneClicked; the text becomes both zone id and
      // display id, and no other zone fields are filled.
      case 200:
        Bundle bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_TEXT_CONTENT")) {
          String zoneId = bundle.getString("EXTRA_TEXT_CONTENT");
          ParkingZone parkingZone = new ParkingZone();
          parkingZone.zoneId = zoneId;
          parkingZone.displayId = zoneId;
          setZoneFromResult(parkingZone);
        }
        break;

      case 302:
        setVehicleFromResult(data.getExtras());
        break;

      // 103 is the payment option screen opened by onStartParkingClicked; the option it returns
      // starts the parking.
      case 103:
        startParkingWithCurrentSelection(PaymentOptionBundleManager.extractPaymentOption(data.getExtras()));
        break;

      default:
        break;
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    parkingZoneSuggestionFacade.onRequestPermissionsResult(requestCode, grantResults, getActivity());
  }

  private void cancelSuggestionUpdates() {
    if (parkingZoneSuggestionFacade != null) {
      parkingZoneSuggestionFacade.cancelSuggestionUpdates();
    }
  }

  public void setZoneFromResult(ParkingZone parkingZone) {
    this.parkingZone = parkingZone;
    // Unlike onNearestZonePicked, this also refreshes the zone view and shows a fetching-price
    // text before the estimate is queued.
    view.onZoneSelected(parkingZone, totalMinutes);
    view.onUpdatePriceView(getActivity().getString(R.string.start_parking_fetching_price));
    // The current minutes are sent even when they are zero; the pipeline then yields 0 without a
    // lookup.
    feeSubject.onNext(totalMinutes);
    durationPicker.setMaxParkingTime(parkingZone.maxDurationMinutes);
    durationPicker.setZonePicked(true);
    updateButtonTextBasedOnSelectedZone();
  }

  /**
   * Accepts a null zone, which clears the selection; the picker limits are updated only for a
   * non-null zone.
   */
  public void onNearestZonePicked(ParkingZone pickedZone) {
    this.parkingZone = pickedZone;
    feeSubject.onNext(totalMinutes);

    if (pickedZone != null) {
      durationPicker.setMaxParkingTime(pickedZone.maxDurationMinutes);
      durationPicker.setZonePicked(true);
    }

    updateButtonTextBasedOnSelectedZone();
  }

  private void setVehicleFromResult(Bundle bundle) {
    Vehicle vehicle = VehicleBundleManager.extractVehicle(bundle);
    // Only a non-null vehicle triggers a new estimate, because the estimate depends on its
    // registration number.
    if (vehicle != null) {
      view.onVehicleSelected(vehicle);
      view.onUpdatePriceView(getActivity().getString(R.string.start_parking_fetching_price));
      feeSubject.onNext(totalMinutes);
    }
  }

  private void startParkingWithCurrentSelection(PaymentOption paymentOption) {
    view.setStartParkingButtonEnabled(false);
    view.onShowProgress(getActivity().getString(R.string.start_parking_progress));
    String regNumber = getSelectedRegNumber();

    // The request is made only when a vehicle registration number is present.
    if (regNumber != null) {
      StartParkingActivity activity = getActivity();
      ParkingZonePicker zonePickerView = activity.getZonePickerView();
      // The zone ids come from the zone picker view, not from the parkingZone field.
      String parkingZoneId = zonePickerView.findParkingZoneId();
      String parkingZoneDisplayId = zonePickerView.findParkingZoneDisplayId();
      // Besides giving the duration, this records the analytics values that are logged after a
      // successful start.
      Long duration = getDuration();
      startParkingModel.requestStartParking(getActivity(), parkingZoneId, parkingZoneDisplayId, regNumber,  duration, paymentOption);
    }
  }

  private String getParkingZoneId() {
    // Prefers the held zone and falls back to the id the zone picker reports.
    if (parkingZone != null) {
      return parkingZone.zoneId;
    } else {
      return getActivity().getZonePickerView().findParkingZoneId();
    }
  }

  private boolean inputIsValid() {
    // Runs every check instead of stopping at the first failure, so the view can flag all invalid
    // fields at once.
    boolean isValid = true;
    if (!validParkingZone()) {
      isValid = false;
      view.onParkingZoneError();
    }

    if (!validVehicle()) {
      isValid = false;
      view.onVehicleError();
    }
    if (!validDuration()) {
      isValid = false;
      view.onUpdatePriceView(getActivity().getString(R.string.start_parking_unknown_price));
      view.onDurationError();
    }

    if (exceedsMaxParkingTime()) {
      isValid = false;
      view.onMaxParkingTimeExceed();
    }

    return isValid;

  }

  private boolean validVehicle() {
    return getActivity().getVehiclePickerView().hasValidVehicleInput();
  }

  private String getSelectedRegNumber() {
    Vehicle vehicle = getActivity().getVehiclePickerView().getVehicle();

    if (vehicle == null) {
      return null;
    } else {
      return vehicle.regNumber;
    }
  }

  private boolean validParkingZone() {
    ParkingZonePicker zonePickerView = getActivity().getZonePickerView();
    String parkingZoneID = zonePickerView.findParkingZoneId();
    // TextUtils.isEmpty treats null and "" alike, so both count as no zone.
    return !TextUtils.isEmpty(parkingZoneID);
  }

  private boolean isFreeParkingZone() {
    return parkingZone != null && parkingZone.hasFreeParking;
  }

  private boolean validDuration() {
    Long duration = getDuration();

    // CONTINUOUS_ONLY accepts only no set time, and PRE_DEFINED_ONLY only a positive duration.
    // Otherwise the standard wheel must match its checked radio button: with set time checked and
    // 0 minutes, the duration is null, so setTimeSelected is false. Other selector types accept
    // any value.
    switch (settingsService.startParkingDuration) {
      case CONTINUOUS_ONLY:
        return duration == null || duration == 0;
      case PRE_DEFINED_ONLY:
        return duration != null && duration > 0;

      default:
        switch (settingsService.timeSelectorType) {
          case STANDARD_WHEEL:
            boolean setTimeSelected = radioButtonSetTimeIsChecked() && duration != null && duration >= 0;
            boolean continuousSelected = radioButtonContinuousIsChecked() && (duration == null || duration == 0);
            return setTimeSelected || continuousSelected;
          default:
            return true;
        }
    }
  }

  private Long getDuration() {
    // For example, 90 minutes gives 90L, and 0 minutes gives null for continuous parking.
    if (isLimitedTime()) {
      firebaseLoggingIsContinuousParking = false;
      firebaseLoggingParkingDurationMinutes = totalMinutes;
      return (long) totalMinutes;
    } else {
      firebaseLoggingIsContinuousParking = true;
      firebaseLoggingParkingDurationMinutes = 0;
      return null;
    }
  }

  private boolean radioButtonSetTimeIsChecked() {
    return view.getRadioButtonGroup().radioButtonSetTimeIsChecked();
  }

  private boolean radioButtonContinuousIsChecked() {
    return view.getRadioButtonGroup().radioButtonContinuousIsChecked();
  }

  public int getTotalMinutes() {
    return totalMinutes;
  }

  private boolean isLimitedTime() {
    return totalMinutes != 0;
  }

  private void disposeDisposable() {
    // Stops the model's start request, the fee pipeline and every task in compositeDisposable;
    // RxJava disposes anything added to that container later at once.
    startParkingModel.disposeStartParkingDisposable();
    if (feeDisposable != null && !feeDisposable.isDisposed()) {
      feeDisposable.dispose();
    }
    disposeIntentDisposable();
  }

  private void requestZoneSuggestions() {
    parkingZoneSuggestionFacade = new ParkingZoneSuggestionFacade(getActivity(), null);
  }

  StartParkingActivity getActivity() {
    // Returns null once the activity has been collected.
    return (StartParkingActivity) activityWeakReference.get();
  }

  @Override
  public void finishWithActiveParking(Parking parking) {
    // Analytics are logged first, then the started parking goes back to the caller as RESULT_OK,
    // in an intent built like createResultIntent's.
    doAnalyticsOperations();

    LocationPermissionHelper.incrementCountSinceLastPermissionCheck(getActivity());

    Intent intent = new Intent();
    intent.putExtras(ParkingBundleManager.createBundle(parking));

    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  private void doAnalyticsOperations() {
    // A static flag on the activity chooses between the manually selected zone event and the
    // automatic zone event.
    if (StartParkingActivity.getDidSelectManually()) {
      FbAnalytics.logDoStartParking(getActivity(), firebaseLoggingIsContinuousParking, getParkingZoneId(),
          firebaseLoggingParkingDurationMinutes);
    } else {
      FbAnalytics.logDoStartParkingInAutomaticZone(getActivity(), firebaseLoggingIsContinuousParking,
          getParkingZoneId(), firebaseLoggingParkingDurationMinutes);
    }

    // An extra event is logged when more than one parking is cached as active; for example, a
    // count of 2 is logged as 2.
    if (parkingFacade.getCachedNumberOfActiveParkings() > 1) {
      FbAnalytics.logDoStartMultipleParkings(getActivity(), parkingFacade.getCachedNumberOfActiveParkings());
    }

  }

  @Override
  public void onStartParkingError(Exception ex) {
    errorHandler.handleError(ex);
    view.onDismissProgress();
    view.setStartParkingButtonEnabled(true);
  }

  public void onStartParkingClicked() {
    if (inputIsValid()) {
      view.setStartParkingButtonEnabled(false);

      // The launch intent is built on an io thread; a free-parking zone passes false to it.
      Disposable disposable = Observable.just(true)
          .observeOn(Schedulers.io())
          .map(ignored -> PaymentOptionSelectionHelperActivity.createLaunchIntent(getActivity(), !isFreeParkingZone()))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(intent -> getActivity().startActivityForResult(intent, 103), error -> onStartParkingError((Exception) error));

      compositeDisposable.add(disposable);
    }
  }

  public void onSelectZoneClicked() {
    // When zones can be picked from a list, the list screen opens with no result expected;
    // otherwise a typed zone number comes back as request 200.
    if (zonesFacade.canSelectZonesFromList()) {
      Intent intent = SelectParkingZoneActivity.createLaunchIntent(getActivity(), parkingZone);
      getActivity().startActivity(intent);
    } else {
      Intent intent = createIntentForManualZoneNumberInput();
      getActivity().startActivityForResult(intent, 200);
    }
  }

  private Intent createIntentForManualZoneNumberInput() {
    String hint = ZoneStringFacade.getSingular(getActivity());
    // Opens digit-only input with empty starting text and the singular zone word as its hint.
    return TextInputActivity.createLaunchIntent(getActivity(), "", null, hint, null, InputFieldType.DIGITS);
  }

  public void onMapClicked(ParkingZone zoneToSelect) {
    // The map click is logged before zone details open on the cached zones response.
    FbAnalytics.logDoStartParkingMapClick(getActivity());
    getActivity().startActivity(ParkingZoneDetailsActivity.createLaunchIntent(getActivity(),
        zonesFacade.getCachedResponse(), zoneToSelect, ParkingZoneMapFragment.ZoneDisplayType.ALL, true, true, false));
  }

  public void onResume() {
    // The time picker mode is read again each time the screen resumes.
    view.showTimePicker(parkingFacade.getStartParkingMode());
  }

  public void onStop() {
    // Hides any progress and stops zone suggestion updates while the screen is stopped.
    view.onDismissProgress();
    cancelSuggestionUpdates();
  }

  @Override
  public void onViewStart() {
  }

  @Override
  public void onViewDetached() {
    // After this, compositeDisposable is disposed and never recreated, so any later Rx task the
    // presenter adds is disposed at once.
    disposeDisposable();
  }

  public void onTimePickerValueChanged(int minutes) {
    totalMinutes = minutes;
    updateDateView(totalMinutes);

    // Zero minutes clears the price with no estimate; any other value shows a fetching text and
    // queues an estimate, which the debounce may merge with later changes.
    if (totalMinutes == 0) {
      view.onUpdatePriceView(null);
    } else {
      view.onUpdatePriceView(getActivity().getString(R.string.start_parking_fetching_price));
      feeSubject.onNext(totalMinutes);
    }

  }

  private void updateDateView(int minutes) {
    // For example, 135 minutes gives 2 hours and 15 minutes and an end time 8,100,000 ms from now.
    int hours = minutes / 60;
    int leftOverMinutes = minutes - hours * 60;
    long timeInMillies = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(leftOverMinutes);
    view.updateDateView(timeInMillies, hours, leftOverMinutes);
  }

  private boolean exceedsMaxParkingTime() {
    // With no zone or no zone limit the limit is never exceeded; a 120-minute limit rejects 121
    // and accepts 120.
    Integer maxDurationMinutes = parkingZone != null ? parkingZone.maxDurationMinutes : null;
    if (maxDurationMinutes != null) {
      return totalMinutes > maxDurationMinutes;
    }
    return false;
  }

  public ParkingZone getParkingZone() {
    return parkingZone;
  }

  @Override
  public void setPicker(PickerContract.Picker picker) {
    this.durationPicker = picker;
  }

  @Override
  public void selectedParkingTimeUpdated(int totalMinutes) {
    onTimePickerValueChanged(totalMinutes);
  }

  private void updatePriceInView(Double o) {
    String price;
    // The estimate is shown without decimals; null shows the unknown price text.
    if (o != null) {
      price = currencyFormatter.format(o, CurrencyDecimalMode.NONE);
    } else {
      price = getActivity().getString(R.string.start_parking_unknown_price);
    }

    view.onUpdatePriceView(price);
  }

  private void disposeIntentDisposable() {
    // The isDisposed check keeps a second detach from disposing the container again.
    if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
      compositeDisposable.dispose();
    }
  }

  private void updateButtonTextBasedOnSelectedZone() {
    // Payment options are loaded on an io thread; exactly one option gives false, and any other
    // count, including none, gives true. A failure is handled as a start error, which enables the
    // start button again.
    Disposable disposable = Observable.just(true)
        .observeOn(Schedulers.io())
        .map(ignored -> {
          return paymentOptionSelectionFacade.getPaymentOptions();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(paymentOptions -> {
          view.onDetermineButtonText(paymentOptions.size() != 1);
        }, error -> {
          onStartParkingError((Exception) error);
        });

    compositeDisposable.add(disposable);
  }

  /**
   * Does nothing; the context is not used.
   */
  public void onStart(Context context) {}
}
