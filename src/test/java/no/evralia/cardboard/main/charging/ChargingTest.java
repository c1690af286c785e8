/*
 * Robolectric tests of EV charging from the home screen: choosing a zone and connector, starting a
 * charge with a payment option, following its card on home and stopping it. Google API
 * availability, client and fused location are replaced by shadows, so AppDriver.standAt fixes the
 * device position that the zone list sorts by. Helpers remember the intents that opened the start
 * screen (mainRequest) and the zone picker (pickerRequest), so results can be returned to them in
 * order: picker to start screen, then start screen to home. The main activity is kept in a field
 * so tearDown can detach its window and stop its cards polling.
 */
package no.evralia.cardboard.main.charging;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.charging.active.ActiveChargeStore;
import no.evralia.cardboard.main.charging.active.ChargingComparator;
import no.evralia.cardboard.main.charging.active.card.ActiveChargeCardView;
import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.charging.domain.ChargingStatus;
import no.evralia.cardboard.main.charging.view.list.ChargingZoneItemLayout;
import no.evralia.cardboard.main.charging.view.list.ConnectorItemLayout;
import no.evralia.cardboard.main.charging.zone.SelectChargingZoneActivity;
import no.evralia.cardboard.main.home.config.ActionButtonType;
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode;
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.main.vehicle.VehicleActivity;
import no.evralia.cardboard.transport.TCharging;
import no.evralia.cardboard.transport.TChargingStatus;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ChargingBackend;
import no.evralia.standin.PaymentBackend;
import no.evralia.standin.ShadowFusedLocationApi;
import no.evralia.standin.ShadowGoogleApiAvailability;
import no.evralia.standin.ShadowGoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** EV charging from the home screen: pick a location and connector, start, follow and stop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
public class ChargingTest {

    // The same number is used for every account set up on the server and for the login.
    private static final String PHONE = "+4791234567";
    /** By Fredrikstad Stadion; the other zones of charging-zones.json are 0.7 to 2.2 km away. */
    private static final double LATITUDE = 59.2165, LONGITUDE = 10.9400;

    private AppDriver app;
    private MainActivity main;
    /** The requests that opened the start screen from home, and the picker from the start screen. */
    private Intent mainRequest, pickerRequest;
    // The charging backend on this test's server, used to read charges and to start one outside
    // the app.
    private ChargingBackend charging;
    // The application context used to read expected strings from resources.
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The charging backend is taken from this test's server, so each test starts with no
        // charges.
        charging = ChargingBackend.of(app.server);
    }

    /** Closes the home screen (its cards stop polling) and the database, as a new device would start. */
    @After
    public void tearDown() {
        if (main != null) {
            // Removing the decor view right away detaches the home screen's views before the
            // driver stops.
            main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
        }
        app.stop();
    }

    @Test
    public void startsAChargeOnAFreeConnectorAndFollowsItsCard() {
        // A payment option must exist before login for the start step to go through.
        offerOnePaymentOption();
        logIn();
        StartChargingActivity start = openStartCharging(main);
        pickConnector(start, "Torvbyen", "102-1");
        pickVehicle(start, "EV12345");

        click(start, ParkoRoundedActionButton.class);
        Intent paymentRequest = nextIntent(start);
        // The payment selection screen is opened from the start screen's intent and its result
        // returned at once, choosing the option offered.
        returnResult(start, paymentRequest, open(PaymentOptionSelectionHelperActivity.class, paymentRequest));
        // The start screen finishes itself once the charge has started, so polling isFinishing
        // waits for the server call.
        waitUntil("the charge to start", start::isFinishing);
        returnResult(main, mainRequest, start);

        // The first charge ref on the backend is the charge started by this test.
        String ref = charging.chargeRefs().get(0);
        TCharging started = charging.charge(ref);
        assertEquals("102-1", started.connectorId);
        assertEquals("EV12345", started.regNo);
        // The device-side store holds exactly one active charge, under the same id as the
        // backend's.
        List<ActiveCharge> stored = new ActiveChargeStore(new ChargingComparator()).getAll();
        assertEquals(1, stored.size());
        assertEquals(ref, stored.get(0).getChargeId());
        // The same charge with a later status is the one stored, in a hash set too.
        assertTrue(new HashSet<>(stored).contains(new ActiveCharge.Builder(ref, ChargingStatus.STOPPED).build()));

        ActiveChargeCardView card = waitForCard(main);
        // The card on home shows the ongoing text in its summary once it has polled the running
        // charge.
        waitUntil("the card to show the charge running",
                () -> context.getString(R.string.active_charging_ongoing).equals(text(card, R.id.activeChargingSummaryView)));
        assertEquals(TChargingStatus.ACTIVE, charging.charge(ref).status);

        // The connector is remembered for the next charge.
        StartChargingActivity again = openStartCharging(main);
        // A new start screen shows the connector chosen before, with no pick needed.
        assertTrue(text(again, R.id.chargingConnectorTextView).contains("102-1"));
    }

    @Test
    public void zonesAreListedNearestFirstAlsoWhenSearched() {
        // Reading names through zoneRows only sees rows that have been laid out, which may be
        // fewer than all four zones, so only a prefix of the expected order is compared.
        SelectChargingZoneActivity picker = openZonePicker(openStartCharging(logIn()));
        List<String> shown = zoneNames(picker);
        List<String> nearestFirst = List.of("Fredrikstad Stadion", "Torvbyen", "Gamlebyen", "Kongsten Fort");
        assertTrue(shown.toString(), shown.size() >= 3);
        assertEquals(nearestFirst.subList(0, shown.size()), shown);

        type(picker, R.id.select_zone_search_filter, "f");
        // The filter "f" keeps only the two names containing an f, Fredrikstad Stadion and
        // Kongsten Fort, so it matches without regard to case.
        waitUntil("the search result", () -> zoneNames(picker).size() == 2);
        // The filtered list is still ordered nearest first.
        assertEquals(List.of("Fredrikstad Stadion", "Kongsten Fort"), zoneNames(picker));
    }

    @Test
    public void anOutOfServiceConnectorIsRefusedAndAWorkingOneTaken() {
        StartChargingActivity start = openStartCharging(logIn());
        SelectChargingZoneActivity picker = openZonePicker(start);
        clickZone(picker, "Torvbyen");
        clickConnector(picker, "101-2");
        // Tapping the out-of-service connector shows a toast and leaves the picker open.
        assertEquals(context.getString(R.string.start_charging_connector_out_of_service), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        clickConnector(picker, "101-1");
        // Only after the working connector is chosen does the picker return a result to the start
        // screen.
        returnResult(start, pickerRequest, picker);
        assertTrue(text(start, R.id.chargingConnectorTextView).contains("101-1"));
    }

    @Test
    public void followsARunningChargeOnHomeAndStopsIt() {
        // The charge is started on the server before login, so the home screen finds a running
        // charge that the app did not start.
        String ref = charging.chargeStartedElsewhere(app.server.registeredAccount(PHONE), "102-1", "EV12345", 600);
        logIn();
        ActiveChargeCardView card = waitForCard(main);
        waitUntil("the running charge", () -> context.getString(R.string.active_charging_ongoing).equals(text(card, R.id.activeChargingSummaryView)));

        // press() walks into the stop button to the first part with a click listener.
        press(card.findViewById(R.id.activeChargingStopButton));
        String warning = context.getString(R.string.active_charging_stop_warning);
        waitUntil("the stop warning", () -> dialogTexts() != null && dialogTexts().contains(warning));
        // Confirming the warning dialog is what sends the stop.
        reachable(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // The card title changes to the stopped text once the stop has been processed.
        waitUntil("the charge to stop", () -> context.getString(R.string.active_charging_stopped).equals(text(card, R.id.activeChargingCardTitle)));

        TCharging stopped = charging.charge(ref);
        assertEquals(TChargingStatus.STOPPED, stopped.status);
        // About ten minutes at 50 kW and 4.50 kr/kWh: 8.3 kWh, 37.50 kr.
        assertTrue(String.valueOf(stopped.feeCents), stopped.feeCents > 3700 && stopped.feeCents < 3900);
        // The card's summary shows that fee formatted with CurrencyFormatter in PRECISE mode.
        assertEquals(new CurrencyFormatter().formatCents(stopped.feeCents, CurrencyDecimalMode.PRECISE),
                text(card, R.id.activeChargingSummaryView));

        // Removing the card also clears the stored active charge, as the store check below shows.
        press(card.findViewById(R.id.activeChargingRemoveButton));
        waitUntil("the card to go", () -> find(main.getWindow().getDecorView(), ActiveChargeCardView.class) == null);
        assertTrue(new ActiveChargeStore(new ChargingComparator()).getAll().isEmpty());
    }

    // ---- helpers ----

    /** A returning user logs in and lands on the home screen. */
    private MainActivity logIn() {
        // The account is registered first so login goes to home, not to registration.
        app.server.registeredAccount(PHONE);
        // The home screen is stored in the field so tearDown can detach it.
        main = follow(app.logIn(PHONE), MainActivity.class);
        return main;
    }

    private StartChargingActivity openStartCharging(MainActivity main) {
        ParkoFloatingActionButton[] button = new ParkoFloatingActionButton[1];
        // A one-element array carries the button out of the lambda; the condition stays false
        // until a START_CHARGING button exists.
        waitUntil("the start charging button", () -> (button[0] = startChargingButton(main.getWindow().getDecorView())) != null);
        press(button[0]);
        // The launch intent is kept so the start screen's result can later be returned to home.
        mainRequest = nextIntent(main);
        return open(StartChargingActivity.class, mainRequest);
    }

    /** Lets the main looper's clock reach the next frame, so lists lay out their rows. */
    private static void nextFrame() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Clicks the view, or the part of it that takes the click. */
    private static boolean press(View view) {
        // A view with click listeners is clicked itself, and its children are not searched.
        if (view.hasOnClickListeners()) {
            return reachable(view).performClick();
        }
        if (view instanceof ViewGroup) {
            // Otherwise children are tried depth first, and the first one that takes a click stops
            // the search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // False means nothing in this subtree has a click listener.
        return false;
    }

    private static ParkoFloatingActionButton startChargingButton(View root) {
        for (ParkoFloatingActionButton button : AppDriver.all(root, ParkoFloatingActionButton.class)) {
            if (button.getButtonType() == ActionButtonType.START_CHARGING) {
                return button;
            }
        }
        // Null makes waitUntil keep polling until the home screen has built its action buttons.
        return null;
    }

    private SelectChargingZoneActivity openZonePicker(StartChargingActivity start) {
        // The position is set before the picker opens, so zones are sorted by distance from it.
        AppDriver.standAt(LATITUDE, LONGITUDE);
        click(start, R.id.chargingZonePickerView);
        // The picker's launch intent is kept for returning its result to the start screen.
        pickerRequest = nextIntent(start);
        return open(SelectChargingZoneActivity.class, pickerRequest);
    }

    /** The zone rows in the order shown, once the list has loaded. */
    private List<ChargingZoneItemLayout> zoneRows(SelectChargingZoneActivity picker) {
        List<ChargingZoneItemLayout> rows = new ArrayList<>();
        waitUntil("the charging zones", () -> {
            // Each try advances a frame and collects again from scratch, so rows from an earlier
            // layout are not mixed in.
            nextFrame();
            rows.clear();
            RecyclerView list = picker.findViewById(R.id.chargingLocationsRecyclerView);
            // Only laid-out children are read, in screen order, and a list that does not exist yet
            // counts as empty.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                rows.add((ChargingZoneItemLayout) list.getChildAt(i));
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    private List<String> zoneNames(SelectChargingZoneActivity picker) {
        List<String> names = new ArrayList<>();
        for (ChargingZoneItemLayout row : zoneRows(picker)) {
            names.add(text(row, R.id.charging_zone_title));
        }
        return names;
    }

    private void clickZone(SelectChargingZoneActivity picker, String name) {
        for (ChargingZoneItemLayout row : zoneRows(picker)) {
            // Zones are matched by their exact title.
            if (name.equals(text(row, R.id.charging_zone_title))) {
                reachable(row.findViewById(R.id.chargingZoneContainer)).performClick();
                return;
            }
        }
        // Fails if no laid-out row has this title.
        throw new AssertionError("No zone " + name);
    }

    private static void clickConnector(SelectChargingZoneActivity picker, String connectorId) {
        ConnectorItemLayout[] row = new ConnectorItemLayout[1];
        waitUntil("connector " + connectorId, () -> {
            // Connector rows appear in the same RecyclerView after a zone is tapped, so other row
            // types are skipped by their class.
            nextFrame();
            RecyclerView list = picker.findViewById(R.id.chargingLocationsRecyclerView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child instanceof ConnectorItemLayout && connectorId.equals(text(child, R.id.connector_list_item_title))) {
                    // If several rows share the id, the last one laid out is kept.
                    row[0] = (ConnectorItemLayout) child;
                }
            }
            return row[0] != null;
        });
        // The click goes to the row's content root, the part that handles it.
        reachable(row[0].findViewById(R.id.connectorListItemContentRoot)).performClick();
    }

    private void pickConnector(StartChargingActivity start, String zone, String connectorId) {
        SelectChargingZoneActivity picker = openZonePicker(start);
        clickZone(picker, zone);
        clickConnector(picker, connectorId);
        // The picker's result is returned to the start screen with the request stored by
        // openZonePicker.
        returnResult(start, pickerRequest, picker);
    }

    private void pickVehicle(StartChargingActivity start, String regNo) {
        click(start, R.id.vehiclePickerView);
        Intent request = nextIntent(start);
        VehicleActivity vehicle = open(VehicleActivity.class, request);
        type(vehicle, R.id.vehicleRegNumberEditText, regNo);
        // Submitting the vehicle form gives the vehicle screen the result that is returned to the
        // start screen.
        click(vehicle, ParkoRoundedActionButton.class);
        returnResult(start, request, vehicle);
    }

    private static ActiveChargeCardView waitForCard(Activity main) {
        ActiveChargeCardView[] card = new ActiveChargeCardView[1];
        // The card is looked up anywhere in the home window and polled until it appears.
        waitUntil("the charging card", () -> (card[0] = find(main.getWindow().getDecorView(), ActiveChargeCardView.class)) != null);
        return card[0];
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing view gives null instead of throwing, so callers can poll before the view
        // exists.
        return view == null ? null : String.valueOf(view.getText());
    }

    private static String text(Activity activity, int id) {
        // Searching the decor view reaches views outside the content layout as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Until the payment stand-in (another area's) answers pay/options, the account is offered one
     * payment card here, as pay/options would list it.
     */
    private void offerOnePaymentOption() {
        // The card is registered under the same phone number that logIn() later registers, so the
        // logged-in account has it.
        PaymentBackend.of(app.server).registeredCard(app.server.registeredAccount(PHONE), "4242424242424242", "12/39");
    }
}
