package no.evralia.cardboard.parking;

import static no.evralia.cardboard.AppDriver.all;
import static no.evralia.cardboard.AppDriver.enterText;
import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.clickable;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.login.services.client.store.ZonesServiceStore;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.home.CardViewListAdapter;
import no.evralia.cardboard.main.home.config.ActionButtonType;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.main.parking.ExtendParkingActivity;
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView;
import no.evralia.cardboard.main.parking.change.ChangePermitCandidateActivity;
import no.evralia.cardboard.main.parking.edit.ParkingEditActivity;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneDetailsActivity;
import no.evralia.cardboard.main.parkingfacility.store.UpdateFrequencyStore;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.payment.PaymentOptionCategory;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.main.payment.store.PaymentOptionStore;
import no.evralia.cardboard.main.vehicle.VehicleActivity;
import no.evralia.cardboard.main.vehicle.store.VehicleStore;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ParkingBackend;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** Parking jobs from the home screen: start, follow, stop, extend, change permit, change plate, open a gate. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    private static final String PHONE = "+4791234567";
    private AppDriver app;
    private ParkingBackend backend;
    private ActivityController<MainActivity> homeScreen;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        backend = ParkingBackend.of(app.server);
        app.server.registeredAccount(PHONE);
        StartupActivity startup = app.logIn(PHONE);
        homeScreen = Robolectric.buildActivity(MainActivity.class, nextIntent(startup)).setup();
        home = homeScreen.get();
        waitUntil("the home screen's requests", () -> app.server.requests().contains("GET pay/options"));
    }

    @After
    public void tearDown() {
        if (homeScreen != null) {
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
        waitUntil("the price of one hour at 30 kr", () -> text(form, R.id.setParkingTimePriceView).equals("kr 30"));
        seedPaymentOption();

        ParkingBackend.Parking parking = start(form);
        assertEquals("card-1", parking.paymentOptionId);
        assertEquals("EL12345", parking.regNo);
        assertEquals(60 * 60_000L, parking.endMillis - parking.startMillis);
        assertTrue(texts(card()), texts(card()).contains("101"));
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals(2, Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void startsAContinuousParkingInAFreeZoneWithoutAPaymentOption() throws Exception {
        ParkingBackend.Parking parking = startParking("201", null);
        assertNull(parking.paymentOptionId);
        assertTrue(parking.continuous);
        assertEquals(120 * 60_000L, parking.endMillis - parking.startMillis);
        assertTrue(texts(card()), texts(card()).contains("201"));
    }

    @Test
    public void startsInATypedZoneNumberWhenTheServiceHasNoZoneList() throws Exception {
        new ZonesServiceStore(home).save(null);
        StartParkingActivity form = openStartForm();
        click(form, R.id.zonePickerView);
        enterText(form, "102");
        addVehicle(form, R.id.vehiclePickerView, "CD67890", "Toyota Yaris");
        chooseDuration(form, 2, 0);
        waitUntil("the price of two hours at 24 kr", () -> text(form, R.id.setParkingTimePriceView).equals("kr 48"));
        seedPaymentOption();
        assertEquals("102", start(form).zone.zoneId);
    }

    @Test
    public void theCardCountsDownFromTheServersTimesToTheEnd() throws Exception {
        ParkingBackend.Parking parking = startParking("201", 1);
        String remaining = home.getString(R.string.active_parking_time_passed_min);
        waitUntil("the countdown", () -> text(card(), R.id.countdownViewRemainingLabel).equals(String.format(remaining, "0")));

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
        tap(card(), R.id.activeParkingStopButton);
        confirmDialog(prefix(R.string.active_parking_stop_warning));
        waitUntil("the stop", () -> parking.stoppedMillis != null && card().findViewById(R.id.activeParkingRemoveButton).isShown());
        List<String> requests = app.server.requests();
        assertEquals("POST parking/status", requests.get(requests.lastIndexOf("POST parking/stop") - 1));
        assertTrue(Shadows.shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        assertTrue(texts(card()), texts(card()).contains("kr 5,50"));
        tap(card(), R.id.activeParkingRemoveButton);
        CardViewListAdapter list = (CardViewListAdapter) all(home.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getAdapter() instanceof CardViewListAdapter).findFirst().get().getAdapter();
        waitUntil("the card to go", () -> list.findParkingConfig(parking.parkingId) == null);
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
        assertEquals(end + 30 * 60_000L, (long) parking.endMillis);
    }

    @Test
    public void extendingPastTheMaximumOrAfterTheEndIsRefused() throws Exception {
        ParkingBackend.Parking parking = startParking("201", 60);
        refreshHome();
        ExtendParkingActivity extend = openExtend();
        chooseDuration(extend, 1, 30);
        waitUntil("the extend button", () -> AppDriver.find(extend.getWindow().getDecorView(), ParkoRoundedActionButton.class) != null);
        click(extend, ParkoRoundedActionButton.class);
        waitUntil("the maximum dialog", () -> dialogWith(prefix(R.string.start_parking_max_time)) != null);
        assertFalse(app.server.requests().contains("POST parking/extend"));
        confirmDialog(prefix(R.string.start_parking_max_time));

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
        startedFromHome = leaveHome();
        ChangePermitCandidateActivity change = open(ChangePermitCandidateActivity.class, startedFromHome);
        RecyclerView list = change.findViewById(R.id.change_candidate_permit_list);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listItemPermitCandidateLayout).performClick();
        click(change, ParkoRoundedActionButton.class);
        backHome(change);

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
        waitUntil("the change", edit::isFinishing);
        homeScreen.restart().resume();
        assertEquals("AB12345", parking.regNo);
    }

    @Test
    public void opensAFacilityGateForARunningParking() throws Exception {
        ParkingBackend.Parking parking = startParking("301", 60);
        refreshHome();
        tap(card(), R.id.activeParkingOpenDoorButton);
        DialogFragment[] sheet = new DialogFragment[1];
        waitUntil("the gate list", () -> (sheet[0] = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ParkingDoorListDialogFragment")) != null
                && sheet[0].getDialog() != null && texts(sheet[0].getDialog().getWindow().getDecorView()).contains("Exit Storgata"));
        ViewGroup rows = sheet[0].getDialog().findViewById(R.id.dialogListContainer);
        rows.getChildAt(1).performClick();
        waitUntil("the gate to open", () -> backend.unlockedGates().contains(parking.parkingId + ":g2"));
        String welcome = home.getString(R.string.progress_dialog_facility_gate_unlock_success_title);
        waitUntil("the welcome", () -> dialogWith(welcome) != null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(dialogWith(welcome));
    }

    @Test
    public void vehiclesAreLookedUpStoredAndDeleted() throws Exception {
        StartParkingActivity form = openStartForm();
        VehicleActivity vehicles = addVehicle(form, R.id.vehiclePickerView, "EL12345", "Tesla Model 3");
        VehicleStore store = new VehicleStore();
        assertEquals("Tesla Model 3", store.findFirstVehicleByRegNumber("EL12345").name);
        assertEquals(String.format("#%06X", 0xFFFFFF & home.getColor(R.color.vehicle_white)), store.findFirstVehicleByRegNumber("EL12345").rgbHexColor);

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
        standAt(59.2181, 10.9298);
        StartParkingActivity form = openStartForm();

        click(form, R.id.zonePickerView);
        open(SelectParkingZoneActivity.class, nextIntent(form));
        waitUntil("the zone at the position", () -> new UpdateFrequencyStore(form)
                .getLastUpdateTimestamp("KEY_TIME_SINCE_LAST_ZONE_SUGGESTION_UPDATE") != 0);
        click(form, R.id.zonePickerView);
        open(SelectParkingZoneActivity.class, nextIntent(form));
        // Within the minute the list gets the zone it was given; a new ask would have reached the server by now.
        Thread.sleep(1000);
        assertEquals(1, Collections.frequency(app.server.requests(), "GET zones/near"));
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
    public void theZoneMapPicksTheZoneAtTheDevicesPositionAndATappedZone() throws Exception {
        standAt(59.2181, 10.9298);
        StartParkingActivity form = openStartForm();
        waitUntil("the zones on the map", () -> map(form, R.id.parkingZoneMapFragmentContainer).polygons.size() == 4);
        waitUntil("the zone at the position", () -> "101".equals(form.getZonePickerView().findParkingZoneId()));

        click(form, R.id.interceptingLayout);
        ParkingZoneDetailsActivity details = open(ParkingZoneDetailsActivity.class, nextIntent(form));
        ShadowSupportMapFragment.DeviceMap map = map(details, R.id.parking_zone_map_fragment_container);
        // The picked zone is drawn once more, over the others.
        waitUntil("the zones on the big map", () -> map.polygons.size() == 5);
        map.tap(new LatLng(59.2141, 10.9341));
        click(details, ParkoRoundedActionButton.class);
        assertTrue(details.isFinishing());
        formScreen.pause().resume();
        assertEquals("102", form.getZonePickerView().findParkingZoneId());
    }

    /** The Play-services map in the screen's fragment. */
    private static ShadowSupportMapFragment.DeviceMap map(FragmentActivity screen, int container) {
        return ((ShadowSupportMapFragment) Shadow.extract(screen.getSupportFragmentManager().findFragmentById(container))).map;
    }

    // ---- rules the jobs rest on ----

    @Test
    public void thePickerPricesTheChosenTimeFromTheTariffAndKeepsToTheMaximum() throws Exception {
        StartParkingActivity form = openStartForm();
        pickZoneFromList(form, "102");
        addVehicle(form, R.id.vehiclePickerView, "CD67890", "Toyota Yaris");
        chooseDuration(form, 1, 30);
        waitUntil("the price of 90 minutes at 24 kr per hour", () -> text(form, R.id.setParkingTimePriceView).equals("kr 36"));

        chooseDuration(form, 5, 0);
        waitUntil("the server's refusal to price it", () -> text(form, R.id.setParkingTimePriceView).equals(home.getString(R.string.start_parking_unknown_price)));
        click(form, ParkoRoundedActionButton.class);
        waitUntil("the maximum dialog", () -> dialogWith(prefix(R.string.start_parking_max_time)) != null);
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        confirmDialog(prefix(R.string.start_parking_max_time));
        waitUntil("the price of the maximum", () -> text(form, R.id.setParkingTimePriceView).equals("kr 96"));
    }

    // ---- steps ----

    /** The user may use the device's position, and the device is here. */
    private void standAt(double latitude, double longitude) {
        Shadows.shadowOf(home.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(home.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    private Intent startedFromHome;

    /** The home screen starts another screen and goes to the back; returns the start intent. */
    private Intent leaveHome() {
        Intent next = nextIntent(home);
        homeScreen.pause().stop();
        return next;
    }

    /** The screen started from home finishes; home comes to the front and gets its result. */
    private void backHome(Activity finished) {
        waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        homeScreen.restart();
        returnResult(home, startedFromHome, finished);
        homeScreen.resume();
    }

    /** Taps the home screen's start-parking button and opens the form it starts. */
    private StartParkingActivity openStartForm() {
        ParkoFloatingActionButton[] button = new ParkoFloatingActionButton[1];
        waitUntil("the start-parking button", () -> {
            for (ParkoFloatingActionButton b : all(home.getWindow().getDecorView(), ParkoFloatingActionButton.class)) {
                if (b.getButtonType() == ActionButtonType.START_PARKING) {
                    button[0] = b;
                }
            }
            return button[0] != null;
        });
        button[0].findViewById(R.id.actionButtonLayout).performClick();
        startedFromHome = leaveHome();
        formScreen = Robolectric.buildActivity(StartParkingActivity.class, startedFromHome).setup();
        return formScreen.get();
    }

    private ActivityController<StartParkingActivity> formScreen;

    /** Picks a zone from the zone list; the form reads the pick when it comes back to the front. */
    private void pickZoneFromList(StartParkingActivity form, String displayId) {
        click(form, R.id.zonePickerView);
        SelectParkingZoneActivity zones = open(SelectParkingZoneActivity.class, nextIntent(form));
        type(zones, R.id.select_zone_search_filter, displayId);
        RecyclerView list = zones.findViewById(R.id.selectZoneRecyclerview);
        waitUntil("the zone list", () -> layOut(list) && firstZoneRow(list) != null);
        firstZoneRow(list).performClick();
        assertTrue(zones.isFinishing());
        formScreen.pause().resume();
    }

    private static View firstZoneRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView.findViewById(R.id.titleView) != null) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Adds a vehicle by its plate on the vehicle screen, waiting for the register's answer. */
    private VehicleActivity addVehicle(Activity caller, int pickerId, String plate, String description) {
        click(caller, pickerId);
        Intent request = nextIntent(caller);
        VehicleActivity vehicles = open(VehicleActivity.class, request);
        type(vehicles, R.id.vehicleRegNumberEditText, plate);
        waitUntil("the vehicle lookup", () -> description.equals(text(vehicles, R.id.vehicleNameTextView)));
        click(vehicles, ParkoRoundedActionButton.class);
        returnResult(caller, request, vehicles);
        return vehicles;
    }

    /** Chooses a set time and turns the wheels to it, as a user's scroll does. */
    private static void chooseDuration(Activity screen, int hours, int minutes) throws Exception {
        View setTime = screen.findViewById(R.id.setParkingTimeBtn);
        if (setTime != null && setTime.isShown()) {
            setTime.performClick();
        }
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        scroll.invoke(screen.findViewById(R.id.hours), hours, true);
        scroll.invoke(screen.findViewById(R.id.minutes), minutes, true);
    }

    /** The payment option the payment helper's screens would have stored for this user. */
    private static void seedPaymentOption() {
        new PaymentOptionStore().setPaymentOptions(Collections.singletonList(new PaymentOption(
                "card-1", "Card", "Visa 1234", null, true, PaymentOptionCategory.PAYMENT_CARD, null, null)));
    }

    /** Taps start, lets the payment step answer and hands the parking back to the home screen. */
    private ParkingBackend.Parking start(StartParkingActivity form) {
        click(form, ParkoRoundedActionButton.class);
        Intent payment = nextIntent(form);
        PaymentOptionSelectionHelperActivity helper = open(PaymentOptionSelectionHelperActivity.class, payment);
        returnResult(form, payment, helper);
        backHome(form);
        List<ParkingBackend.Parking> parkings = backend.parkings(app.server.account(PHONE));
        return parkings.get(parkings.size() - 1);
    }

    /** Starts a parking in a zone from the list for the given minutes (null: until stopped). */
    private ParkingBackend.Parking startParking(String zone, Integer minutes) throws Exception {
        StartParkingActivity form = openStartForm();
        pickZoneFromList(form, zone);
        addVehicle(form, R.id.vehiclePickerView, "EL12345", "Tesla Model 3");
        if (minutes == null) {
            form.findViewById(R.id.runningParkingTimeBtn).performClick();
        } else {
            chooseDuration(form, minutes / 60, minutes % 60);
            waitUntil("the price", () -> text(form, R.id.setParkingTimePriceView).startsWith("kr"));
        }
        if (!backend.zone(zone).free) {
            seedPaymentOption();
        }
        return start(form);
    }

    /** The home screen goes to the back and comes to the front again, reading the parkings anew. */
    private void refreshHome() {
        int status = Collections.frequency(app.server.requests(), "POST parking/status");
        homeScreen.pause().stop().restart().resume();
        waitUntil("the parkings' status", () -> Collections.frequency(app.server.requests(), "POST parking/status") > status);
        waitUntil("the card to follow", () -> card().findViewById(R.id.activeParkingStopButton).isShown());
    }

    /** Opens the extend screen; its content comes once the card's shared-element transition has ended, as on a device. */
    @SuppressWarnings("unchecked")
    private ExtendParkingActivity openExtend() throws Exception {
        tap(card(), R.id.activeParkingExtendButton);
        startedFromHome = leaveHome();
        ExtendParkingActivity extend = open(ExtendParkingActivity.class, startedFromHome);
        Transition transition = extend.getWindow().getSharedElementEnterTransition();
        Field listeners = Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Transition.TransitionListener listener : new ArrayList<>((List<Transition.TransitionListener>) listeners.get(transition))) {
            listener.onTransitionStart(transition);
            listener.onTransitionEnd(transition);
        }
        waitUntil("the zone and the picker", () -> text(extend, R.id.zoneIdLabel).length() > 0);
        return extend;
    }

    /** A string's text up to its first argument. */
    private String prefix(int id) {
        String text = home.getString(id);
        return text.contains("%") ? text.substring(0, text.indexOf('%')) : text;
    }

    /** The texts of the showing dialog that contains this text, or null. */
    private static String dialogWith(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return texts(dialog.getWindow().getDecorView());
            }
        }
        return null;
    }

    /** Taps the positive button of the showing dialog that contains this text. */
    private static void confirmDialog(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                View close = dialog.findViewById(R.id.dialogCloseButton);
                if (close != null) {
                    clickable(close).performClick();
                } else if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                } else {
                    ((android.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    private List<ActiveParkingCardView> cards() {
        View root = home.getWindow().getDecorView();
        layOut(root);
        return all(root, ActiveParkingCardView.class);
    }

    /** The parking card on the home screen, once there is one. */
    private ActiveParkingCardView card() {
        waitUntil("a parking card", () -> !cards().isEmpty());
        return cards().get(0);
    }

    private static boolean layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        return true;
    }

    /** Clicks the view, or the part of it that takes the click. */
    private static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(id + " shown", view != null && view.isShown());
        clickable(view).performClick();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown texts inside a view. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        for (TextView t : all(view, TextView.class)) {
            if (t.isShown() && t.getText().length() > 0) {
                texts.append(t.getText()).append('|');
            }
        }
        return texts.toString();
    }
}
