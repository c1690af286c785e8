package no.evralia.cardboard.parking;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.home.config.ActionButtonType;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ParkingBackend;

import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity;
import no.evralia.cardboard.main.vehicle.VehicleActivity;
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    private static final String PHONE = "+4791234567";
    private AppDriver app;
    private ParkingBackend backend;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        backend = ParkingBackend.of(app.server);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs a returning user in and returns the home screen. */
    private MainActivity home() {
        app.server.registeredAccount(PHONE);
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, PHONE);
        click(login, R.id.loginPhoneNumberSubmitButton);
        waitUntil("the code screen", () -> login.findViewById(R.id.loginVerifyCodeInputLayout) != null);
        type(login, R.id.loginVerifyCodeInputLayout, app.server.lastCode(PHONE));
        click(login, R.id.loginSubmitCode);
        return follow(follow(login, StartupActivity.class), MainActivity.class);
    }

    private static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Taps the home screen's action button of this type. */
    private static void tapAction(Activity home, ActionButtonType type) {
        ParkoFloatingActionButton[] button = new ParkoFloatingActionButton[1];
        waitUntil(type + " on the home screen", () -> {
            for (ParkoFloatingActionButton b : all(home.getWindow().getDecorView(), ParkoFloatingActionButton.class, new ArrayList<>())) {
                if (b.getButtonType() == type) {
                    button[0] = b;
                }
            }
            return button[0] != null;
        });
        button[0].findViewById(R.id.actionButtonLayout).performClick();
    }

    /** Opens the start form from the home screen, with its controller to drive its life cycle. */
    private ActivityController<StartParkingActivity> openStartForm(MainActivity home) {
        tapAction(home, ActionButtonType.START_PARKING);
        ActivityController<StartParkingActivity> form = Robolectric.buildActivity(StartParkingActivity.class, nextIntent(home)).setup();
        startIntents.put(form.get(), form.getIntent());
        return form;
    }

    private final Map<Activity, Intent> startIntents = new HashMap<>();

    /** Picks the zone with this number from the zone list; the form reads it when it comes back to the front. */
    private void pickZoneFromList(ActivityController<StartParkingActivity> form, String displayId) {
        click(form.get(), R.id.zonePickerView);
        SelectParkingZoneActivity list = open(SelectParkingZoneActivity.class, nextIntent(form.get()));
        type(list, R.id.select_zone_search_filter, displayId);
        RecyclerView recycler = list.findViewById(R.id.selectZoneRecyclerview);
        waitUntil("the zone in the list", () -> {
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1000, 2000);
            return recycler.findViewHolderForAdapterPosition(0) != null && recycler.getAdapter().getItemCount() > 0;
        });
        View item = null;
        for (int i = 0; i < recycler.getAdapter().getItemCount() && item == null; i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(R.id.titleView) != null) {
                item = row;
            }
        }
        item.performClick();
        assertTrue(list.isFinishing());
        form.pause().resume();
    }

    /** Adds a vehicle by its plate through the vehicle screen, waiting for the register's answer. */
    private VehicleActivity addVehicle(Activity caller, int pickerId, String plate, String expectedDescription) {
        click(caller, pickerId);
        Intent request = nextIntent(caller);
        VehicleActivity vehicles = open(VehicleActivity.class, request);
        type(vehicles, R.id.vehicleRegNumberEditText, plate);
        waitUntil("the vehicle lookup", () -> expectedDescription.equals(
                ((TextView) vehicles.findViewById(R.id.vehicleNameTextView)).getText().toString()));
        click(vehicles, ParkoRoundedActionButton.class);
        returnResult(caller, request, vehicles);
        return vehicles;
    }

    /** Turns the hour wheel, as a user's scroll does. */
    private static void scrollHours(Activity form, int hours) throws Exception {
        NumberPicker wheel = form.findViewById(R.id.hours);
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(wheel, hours, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startInAFreeZone() throws Exception {
        MainActivity home = home();
        ActivityController<StartParkingActivity> form = openStartForm(home);
        StartParkingActivity start = form.get();
        pickZoneFromList(form, "201");
        addVehicle(start, R.id.vehiclePickerView, "EL12345", "Tesla Model 3");
        start.findViewById(R.id.setParkingTimeBtn).performClick();
        scrollHours(start, 1);
        waitUntil("the price", () -> text(start, R.id.setParkingTimePriceView).equals("kr 0"));
        startParking(home, form);
        ActiveParkingCardView card = card(home);
        System.out.println("REQUESTS " + app.server.requests());
        System.out.println("DIALOG " + dialogTexts());
        System.out.println("CARD " + texts(card));
    }

    /** Taps start, lets the payment step answer, and hands the started parking back to the home screen. */
    private void startParking(MainActivity home, ActivityController<StartParkingActivity> form) {
        StartParkingActivity start = form.get();
        click(start, ParkoRoundedActionButton.class);
        Intent payment = nextIntent(start);
        PaymentOptionSelectionHelperActivity helper = open(PaymentOptionSelectionHelperActivity.class, payment);
        returnResult(start, payment, helper);
        returnResult(home, startIntents.get(start), start);
    }

    /** The parking card on the home screen, once the home list shows one. */
    private static ActiveParkingCardView card(MainActivity home) {
        ActiveParkingCardView[] card = new ActiveParkingCardView[1];
        waitUntil("a parking card", () -> {
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            List<ActiveParkingCardView> cards = all(root, ActiveParkingCardView.class, new ArrayList<>());
            card[0] = cards.isEmpty() ? null : cards.get(0);
            return card[0] != null;
        });
        return card[0];
    }

    /** The visible texts inside a view. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        for (TextView t : all(view, TextView.class, new ArrayList<>())) {
            if (t.isShown() && t.getText().length() > 0) {
                texts.append(t.getText()).append('|');
            }
        }
        return texts.toString();
    }
}
