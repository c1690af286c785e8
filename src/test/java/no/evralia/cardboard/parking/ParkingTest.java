package no.evralia.cardboard.parking;

import static no.evralia.cardboard.AppDriver.enterText;
import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static no.evralia.cardboard.AppDriver.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.login.services.client.store.ZonesServiceStore;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.main.parking.ExtendParkingActivity;
import no.evralia.cardboard.main.parking.change.ChangePermitCandidateActivity;
import no.evralia.cardboard.main.parking.edit.ParkingEditActivity;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneDetailsActivity;
import no.evralia.cardboard.main.parkingfacility.store.UpdateFrequencyStore;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.main.vehicle.VehicleActivity;
import no.evralia.cardboard.main.vehicle.store.VehicleStore;
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ParkingBackend;
import no.evralia.standin.PaymentBackend;
import no.evralia.standin.ShadowFusedLocationApi;
import no.evralia.standin.ShadowGoogleApiAvailability;
import no.evralia.standin.ShadowGoogleApiClient;
import no.evralia.standin.ShadowSupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/** Parking jobs from the home screen: start, follow, stop, extend, change permit, change plate, open a gate. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest extends ParkingJobs {

    /**
     * The one account every test logs in with; later lookups such as app.server.account(PHONE)
     * need the same number.
     */
    private static final String PHONE = "+4791234567";

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh AppDriver, so server state, the request log and stores from one
        // test do not carry into the next.
        openHome(new AppDriver(), PHONE);
    }

    @After
    public void tearDown() {
        // The guard lets tearDown still reach app.stop() when there is no home activity controller
        // to wind down.
        if (homeScreen != null) {
            // The lifecycle is walked in Android's order of pause, stop and destroy before the
            // driver itself is stopped.
            homeScreen.pause().stop().destroy();
        }
        app.stop();
    }

    // ---- jobs ----

    @Test
    public void startsATimedParkingInAPaidZoneWithAVehicleAndAPaymentOption() throws Exception {
        StartParkingActivity form = openStartForm();
        pickZoneFromList(form, "101");
        addVehicle(form, R.id.vehiclePickerView, "EL12345", "Tesla Model 3");
        chooseDuration(form, 1, 0);
        // Zone 101 costs 30 kr per hour, so one hour reads "kr 30"; waitUntil polls until the
        // price text matches instead of reading it once.
        waitUntil("the price of one hour at 30 kr", () -> text(form, R.id.setParkingTimePriceView).equals("kr 30"));
        seedPaymentOption();

        ParkingBackend.Parking parking = start(form);
        // The parking must carry the referenceId of the first payment option stored for the
        // account, the one seeded just before starting.
        assertEquals(PaymentBackend.of(app.server).options(account).get(0).referenceId, parking.paymentOptionId);
        assertEquals("EL12345", parking.regNo);
        // 60 * 60_000 ms = 3,600,000 ms, the one hour chosen above.
        assertEquals(60 * 60_000L, parking.endMillis - parking.startMillis);
        assertTrue(texts(card()), texts(card()).contains("101"));
        Context context = RuntimeEnvironment.getApplication();
        // A running timed parking leaves at least one notification and exactly two scheduled
        // alarms.
        assertFalse(Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals(2, Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void startsAContinuousParkingInAFreeZoneWithoutAPaymentOption() throws Exception {
        // A null duration asks for a continuous parking in free zone 201, and the test expects it
        // to start with no payment option.
        ParkingBackend.Parking parking = startParking("201", null);
        assertNull(parking.paymentOptionId);
        assertTrue(parking.continuous);
        // A continuous parking is still recorded with an end: 120 * 60_000 ms, two hours after its
        // start.
        assertEquals(120 * 60_000L, parking.endMillis - parking.startMillis);
        assertTrue(texts(card()), texts(card()).contains("201"));
    }

    @Test
    public void startsInATypedZoneNumberWhenTheServiceHasNoZoneList() throws Exception {
        // Saving null clears the stored zone list, so the picker takes a typed zone number instead
        // of a list choice.
        new ZonesServiceStore(home).save(null);
        StartParkingActivity form = openStartForm();
        click(form, R.id.zonePickerView);
        enterText(form, "102");
        addVehicle(form, R.id.vehiclePickerView, "CD67890", "Toyota Yaris");
        chooseDuration(form, 2, 0);
        // Zone 102 costs 24 kr per hour, so two hours gives 2 × 24 = kr 48.
        waitUntil("the price of two hours at 24 kr", () -> text(form, R.id.setParkingTimePriceView).equals("kr 48"));
        seedPaymentOption();
        assertEquals("102", start(form).zone.zoneId);
    }

    @Test
    public void aRefusedStartShowsTheServersErrorAndLeavesTheStartButtonOn() throws Exception {
        // A first parking in zone 201 is already running, which makes the backend refuse the
        // second start below with the plate in its message.
        startParking("201", null);
        StartParkingActivity form = openStartForm();
        pickZoneFromList(form, "201");
        // The start goes through PaymentOptionSelectionHelperActivity: its intent is taken from
        // the form and its result handed back before the server answers.
        reachable(form.findViewById(R.id.runningParkingTimeBtn)).performClick();
        click(form, ParkoRoundedActionButton.class);
        Intent payment = nextIntent(form);
        returnResult(form, payment, open(PaymentOptionSelectionHelperActivity.class, payment));
        waitUntil("the server's refusal", () -> dialogWith("EL12345 is already parked in zone 201") != null);
        // After the refusal the start button container must still be enabled so the user can try
        // again.
        assertTrue(form.findViewById(R.id.startParkingButtonContainer).isEnabled());
    }

    @Test
    public void theCardCountsDownFromTheServersTimesToTheEnd() throws Exception {
        ParkingBackend.Parking parking = startParking("201", 1);
        String remaining = home.getString(R.string.active_parking_time_passed_min);
        // The expected label is the localized remaining-time format with "0" filled in.
        waitUntil("the countdown", () -> text(card(), R.id.countdownViewRemainingLabel).equals(String.format(remaining, "0")));

        // Elapsing the parking on the backend and refreshing home is what moves the card past its
        // end.
        backend.elapse(parking.parkingId, 50);
        refreshHome();
        // Ended locally the card offers removal at once; the server's status then takes stop away.
        waitUntil("the end of the parking", () -> card().findViewById(R.id.activeParkingRemoveButton).isShown()
                && !card().findViewById(R.id.activeParkingStopButton).isShown());
    }

    @Test
    public void stopShowsThePriceOfTheTimeUsedAndAStoppedCardCanBeRemoved() throws Exception {
        ParkingBackend.Parking parking = startParking("101", 60);
        backend.elapse(parking.parkingId, 600);
        refreshHome();
        stop(parking);
        List<String> requests = app.server.requests();
        // lastIndexOf finds the final stop request; the entry just before it must be a status
        // POST, so a stop is preceded by a status request.
        assertEquals("POST parking/status", requests.get(requests.lastIndexOf("POST parking/stop") - 1));
        // Stopping clears the parking's notification.
        assertTrue(Shadows.shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // The card shows the price for the time used, written with a comma as the decimal mark.
        assertTrue(texts(card()), texts(card()).contains("kr 5,50"));
        tap(card(), R.id.activeParkingRemoveButton);
        waitUntil("the card to go", () -> list().findParkingConfig(parking.parkingId) == null);
        // Removing the card also deletes the stored parking, which leaves ParkingStore empty.
        assertEquals(0, new ParkingStore().count());
    }

    @Test
    public void extendsAParkingWithinTheZonesMaximum() throws Exception {
        ParkingBackend.Parking parking = startParking("201", 60);
        long end = parking.endMillis;
        refreshHome();
        ExtendParkingActivity extend = openExtend();
        chooseDuration(extend, 0, 30);
        waitUntil("the extend button", () -> AppDriver.find(extend.getWindow().getDecorView(), ParkoRoundedActionButton.class) != null);
        click(extend, ParkoRoundedActionButton.class);
        backHome(extend);
        // parking is the backend's own object, so its endMillis shows the extension: the old end
        // plus 30 * 60_000 = 1,800,000 ms.
        assertEquals(end + 30 * 60_000L, (long) parking.endMillis);
    }

    @Test
    public void extendingPastTheMaximumOrAfterTheEndIsRefused() throws Exception {
        ParkingBackend.Parking parking = startParking("201", 60);
        refreshHome();
        ExtendParkingActivity extend = openExtend();
        // Adding 1 h 30 is expected to go past the zone's maximum, which the app catches itself,
        // so no extend request reaches the server.
        chooseDuration(extend, 1, 30);
        waitUntil("the extend button", () -> AppDriver.find(extend.getWindow().getDecorView(), ParkoRoundedActionButton.class) != null);
        click(extend, ParkoRoundedActionButton.class);
        waitUntil("the maximum dialog", () -> dialogWith(prefix(R.string.start_parking_max_time)) != null);
        assertFalse(app.server.requests().contains("POST parking/extend"));
        confirmDialog(prefix(R.string.start_parking_max_time));

        // Thirty minutes is within the maximum, but elapsing the parking first makes the server
        // refuse the extension as ended.
        chooseDuration(extend, 0, 30);
        backend.elapse(parking.parkingId, 3600);
        waitUntil("the extend button", () -> AppDriver.find(extend.getWindow().getDecorView(), ParkoRoundedActionButton.class) != null);
        click(extend, ParkoRoundedActionButton.class);
        waitUntil("the server's refusal", () -> dialogWith("The parking has ended and can no longer be extended") != null);
    }

    @Test
    public void changesThePermitAParkingRunsOn() throws Exception {
        ParkingBackend.Parking old = startParking("301", 60);
        refreshHome();
        tap(card(), R.id.activeParkingChangeAgreementButton);
        // startedFromHome keeps the intent that left home, and the permit screen is opened with
        // it.
        startedFromHome = leaveHome();
        ChangePermitCandidateActivity change = open(ChangePermitCandidateActivity.class, startedFromHome);
        RecyclerView list = change.findViewById(R.id.change_candidate_permit_list);
        layOut(list);
        // The first candidate permit in the list is picked.
        reachable(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listItemPermitCandidateLayout)).performClick();
        click(change, ParkoRoundedActionButton.class);
        backHome(change);

        // The change stops the old parking and starts a second one for the account, found at index
        // 1, running on permit perm-77.
        ParkingBackend.Parking now = backend.parkings(app.server.account(PHONE)).get(1);
        assertEquals("perm-77", now.permitId);
        assertTrue(old.stoppedMillis != null);
        waitUntil("the new parking's card", () -> cards().stream().anyMatch(c -> texts(c).contains("Permit")));
    }

    @Test
    public void changesThePlateOfARunningParking() throws Exception {
        ParkingBackend.Parking parking = startParking("201", 60);
        refreshHome();
        tap(card(), R.id.activeParkingEditButton);
        ParkingEditActivity edit = open(ParkingEditActivity.class, leaveHome());
        addVehicle(edit, R.id.parking_edit_vehicle_picker, "AB12345", "Volvo V70");
        click(edit, ParkoRoundedActionButton.class);
        // The edit screen finishing marks the change as done; home is then restarted and resumed
        // to come back to the foreground.
        waitUntil("the change", edit::isFinishing);
        homeScreen.restart().resume();
        assertEquals("AB12345", parking.regNo);
    }

    @Test
    public void opensAFacilityGateForARunningParking() throws Exception {
        ParkingBackend.Parking parking = startParking("301", 60);
        refreshHome();
        tap(card(), R.id.activeParkingOpenDoorButton);
        // A one-element array lets the lambda keep the dialog fragment it finds, for use after the
        // wait.
        DialogFragment[] sheet = new DialogFragment[1];
        waitUntil("the gate list", () -> (sheet[0] = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ParkingDoorListDialogFragment")) != null
                && sheet[0].getDialog() != null && texts(sheet[0].getDialog().getWindow().getDecorView()).contains("Exit Storgata"));
        ViewGroup rows = sheet[0].getDialog().findViewById(R.id.dialogListContainer);
        // Child 1 is the second gate row, which the backend records as gate g2 of this parking.
        reachable(rows.getChildAt(1)).performClick();
        waitUntil("the gate to open", () -> backend.unlockedGates().contains(parking.parkingId + ":g2"));
        String welcome = home.getString(R.string.progress_dialog_facility_gate_unlock_success_title);
        waitUntil("the welcome", () -> dialogWith(welcome) != null);
        // After three seconds of main-looper time the welcome dialog must have closed by itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(dialogWith(welcome));
    }

    @Test
    public void vehiclesAreLookedUpStoredAndDeleted() throws Exception {
        StartParkingActivity form = openStartForm();
        VehicleActivity vehicles = addVehicle(form, R.id.vehiclePickerView, "EL12345", "Tesla Model 3");
        VehicleStore store = new VehicleStore();
        assertEquals("Tesla Model 3", store.findFirstVehicleByRegNumber("EL12345").name);
        // The colour is stored as "#" plus six uppercase hex digits with alpha masked off; for
        // example 0xFF1A2B3C becomes "#1A2B3C".
        assertEquals(String.format("#%06X", 0xFFFFFF & home.getColor(R.color.vehicle_white)), store.findFirstVehicleByRegNumber("EL12345").rgbHexColor);

        // A second vehicle screen lists the stored vehicle; deleting its first row must empty both
        // the store and the adapter.
        VehicleActivity again = open(VehicleActivity.class, VehicleActivity.Companion.createLaunchIntent(form, null));
        RecyclerView list = again.findViewById(R.id.vehicleRecyclerView);
        layOut(list);
        tap(list.findViewHolderForAdapterPosition(0).itemView, R.id.vehicleListDeleteButton);
        assertTrue(store.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void theZoneListAsksForTheZoneAtTheDevicesPositionAtMostOnceAMinute() throws Exception {
        // The device position is set before the form opens, so the zone lookup has a location to
        // ask about.
        AppDriver.standAt(59.2181, 10.9298);
        StartParkingActivity form = openStartForm();

        click(form, R.id.zonePickerView);
        open(SelectParkingZoneActivity.class, nextIntent(form));
        // A non-zero timestamp under this key shows that the position-based zone suggestion was
        // fetched once.
        waitUntil("the zone at the position", () -> new UpdateFrequencyStore(form)
                .getLastUpdateTimestamp("KEY_TIME_SINCE_LAST_ZONE_SUGGESTION_UPDATE") != 0);
        click(form, R.id.zonePickerView);
        open(SelectParkingZoneActivity.class, nextIntent(form));
        // Within the minute the list gets the zone it was given; a new ask would have reached the server by now.
        Thread.sleep(1000);
        // Exactly one near-zone request across both openings of the zone list.
        assertEquals(1, Collections.frequency(app.server.requests(), "GET zones/near"));
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
    public void theZoneListStopsFollowingThePositionWhenItLeavesTheScreen() throws Exception {
        AppDriver.standAt(59.2181, 10.9298);
        StartParkingActivity form = openStartForm();
        click(form, R.id.zonePickerView);
        // The form is paused and stopped so that the zone list is the only resumed screen.
        formScreen.pause().stop();
        ActivityController<SelectParkingZoneActivity> zones = Robolectric.buildActivity(SelectParkingZoneActivity.class, nextIntent(form)).setup();
        waitUntil("the position", () -> LocationProviderWithStaticLocation.getStaticLocation() != null);

        // Once the zone list is paused, moving the device must not change the static location; it
        // stays at the first latitude within 1e-9.
        zones.pause();
        AppDriver.standAt(59.2100, 10.9400);
        ShadowLooper.idleMainLooper();
        assertEquals(59.2181, LocationProviderWithStaticLocation.getStaticLocation().getLatitude(), 1e-9);
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
    public void theZoneMapPicksTheZoneAtTheDevicesPositionAndATappedZone() throws Exception {
        AppDriver.standAt(59.2181, 10.9298);
        StartParkingActivity form = openStartForm();
        // The small map draws four zone polygons, and then the zone at the device's position, 101,
        // is picked.
        waitUntil("the zones on the map", () -> map(form, R.id.parkingZoneMapFragmentContainer).polygons.size() == 4);
        waitUntil("the zone at the position", () -> "101".equals(form.getZonePickerView().findParkingZoneId()));

        click(form, R.id.interceptingLayout);
        ParkingZoneDetailsActivity details = open(ParkingZoneDetailsActivity.class, nextIntent(form));
        ShadowSupportMapFragment.DeviceMap map = map(details, R.id.parking_zone_map_fragment_container);
        // The picked zone is drawn once more, over the others.
        waitUntil("the zones on the big map", () -> map.polygons.size() == 5);
        // Tapping this point on the big map picks zone 102, which is checked on the form below.
        map.tap(new LatLng(59.2141, 10.9341));
        click(details, ParkoRoundedActionButton.class);
        assertTrue(details.isFinishing());
        // Cycling the form through pause and resume lets it take up the zone chosen on the details
        // screen.
        formScreen.pause().resume();
        assertEquals("102", form.getZonePickerView().findParkingZoneId());
    }

    /** The Play-services map in the screen's fragment. */
    private static ShadowSupportMapFragment.DeviceMap map(FragmentActivity screen, int container) {
        // Shadow.extract reaches the shadow behind the fragment in the container; its map records
        // polygons and markers and takes taps.
        return ((ShadowSupportMapFragment) Shadow.extract(screen.getSupportFragmentManager().findFragmentById(container))).map;
    }

    // ---- rules the jobs rest on ----

    @Test
    public void thePickerPricesTheChosenTimeFromTheTariffAndKeepsToTheMaximum() throws Exception {
        StartParkingActivity form = openStartForm();
        pickZoneFromList(form, "102");
        addVehicle(form, R.id.vehiclePickerView, "CD67890", "Toyota Yaris");
        chooseDuration(form, 1, 30);
        // 90 minutes at 24 kr per hour is 1.5 × 24 = kr 36.
        waitUntil("the price of 90 minutes at 24 kr per hour", () -> text(form, R.id.setParkingTimePriceView).equals("kr 36"));

        chooseDuration(form, 5, 0);
        // Five hours is expected not to be priced, so the unknown-price text is shown.
        waitUntil("the server's refusal to price it", () -> text(form, R.id.setParkingTimePriceView).equals(home.getString(R.string.start_parking_unknown_price)));
        click(form, ParkoRoundedActionButton.class);
        waitUntil("the maximum dialog", () -> dialogWith(prefix(R.string.start_parking_max_time)) != null);
        // The maximum dialog blocks the start, so no activity was launched from the form.
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        confirmDialog(prefix(R.string.start_parking_max_time));
        // Confirming clamps the time to the maximum; kr 96 at 24 kr per hour is four hours.
        waitUntil("the price of the maximum", () -> text(form, R.id.setParkingTimePriceView).equals("kr 96"));
    }

}
