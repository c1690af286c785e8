package no.evralia.cardboard.parking;

import static no.evralia.cardboard.AppDriver.all;
import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.transition.Transition;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.home.CardViewListAdapter;
import no.evralia.cardboard.main.home.config.ActionButtonType;
import no.evralia.cardboard.main.parking.ExtendParkingActivity;
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.payment.PaymentOptionCategory;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.main.payment.store.PaymentOptionStore;
import no.evralia.cardboard.main.vehicle.VehicleActivity;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ParkingBackend;
import no.evralia.standin.PaymentBackend;
import no.evralia.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the parking jobs from the home screen: start a parking, follow its card, stop it. */
public class ParkingJobs {

    AppDriver app;
    StandInServer.Account account;
    public ParkingBackend backend;
    ActivityController<MainActivity> homeScreen;
    public MainActivity home;

    /** Logs in with a registered phone number and opens the home screen, as after the login. */
    public void openHome(AppDriver app, String phone) {
        // Kept so that later steps reach the same server.
        this.app = app;
        backend = ParkingBackend.of(app.server);
        account = app.server.registeredAccount(phone);
        StartupActivity startup = app.logIn(phone);
        // A controller, not open(), so refreshHome and backHome can drive home's lifecycle.
        homeScreen = Robolectric.buildActivity(MainActivity.class, nextIntent(startup)).setup();
        home = homeScreen.get();
        // pay/options is taken as the sign that home has made its first requests.
        waitUntil("the home screen's requests", () -> app.server.requests().contains("GET pay/options"));
    }

    /** Taps stop on the parking's card and confirms; the card then offers its removal. */
    public void stop(ParkingBackend.Parking parking) {
        tap(card(), R.id.activeParkingStopButton);
        // The warning string takes an argument, so only its fixed start is matched.
        confirmDialog(prefix(R.string.active_parking_stop_warning));
        // stoppedMillis is set by the server, and the remove button shows once the card sees the
        // stop.
        waitUntil("the stop", () -> parking.stoppedMillis != null && card().findViewById(R.id.activeParkingRemoveButton).isShown());
    }

    Intent startedFromHome;

    /** The home screen starts another screen and goes to the back; returns the start intent. */
    Intent leaveHome() {
        // The intent is taken before home pauses and stops, as a device does when another screen
        // comes up.
        Intent next = nextIntent(home);
        homeScreen.pause().stop();
        return next;
    }

    /** The screen started from home finishes; home comes to the front and gets its result. */
    void backHome(Activity finished) {
        waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        // Restart comes before the result and resume after it, the order Android delivers
        // onActivityResult in.
        homeScreen.restart();
        returnResult(home, startedFromHome, finished);
        homeScreen.resume();
    }

    /** Taps the home screen's start-parking button and opens the form it starts. */
    StartParkingActivity openStartForm() {
        ParkoFloatingActionButton[] button = new ParkoFloatingActionButton[1];
        waitUntil("the start-parking button", () -> {
            for (ParkoFloatingActionButton b : all(home.getWindow().getDecorView(), ParkoFloatingActionButton.class)) {
                if (b.getButtonType() == ActionButtonType.START_PARKING) {
                    button[0] = b;
                    break;
                }
            }
            return button[0] != null;
        });
        // The click listener sits on the button's inner layout.
        reachable(button[0].findViewById(R.id.actionButtonLayout)).performClick();
        startedFromHome = leaveHome();
        formScreen = Robolectric.buildActivity(StartParkingActivity.class, startedFromHome).setup();
        return formScreen.get();
    }

    ActivityController<StartParkingActivity> formScreen;

    /** Picks a zone from the zone list; the form reads the pick when it comes back to the front. */
    void pickZoneFromList(StartParkingActivity form, String displayId) {
        click(form, R.id.zonePickerView);
        SelectParkingZoneActivity zones = open(SelectParkingZoneActivity.class, nextIntent(form));
        type(zones, R.id.select_zone_search_filter, displayId);
        RecyclerView list = zones.findViewById(R.id.selectZoneRecyclerview);
        // layOut returns true, so it only lets the rows exist before the first row is looked for.
        waitUntil("the zone list", () -> layOut(list) && firstZoneRow(list) != null);
        reachable(firstZoneRow(list)).performClick();
        assertTrue(zones.isFinishing());
        // Pause and resume make the form come back to the front, where it reads the pick.
        formScreen.pause().resume();
    }

    static View firstZoneRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Positions not laid out have no holder (null); rows without a title view are skipped.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView.findViewById(R.id.titleView) != null) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Adds a vehicle by its plate on the vehicle screen, waiting for the register's answer. */
    VehicleActivity addVehicle(Activity caller, int pickerId, String plate, String description) {
        click(caller, pickerId);
        Intent request = nextIntent(caller);
        VehicleActivity vehicles = open(VehicleActivity.class, request);
        type(vehicles, R.id.vehicleRegNumberEditText, plate);
        // Saving before the lookup answers would keep a vehicle without its description.
        waitUntil("the vehicle lookup", () -> description.equals(text(vehicles, R.id.vehicleNameTextView)));
        click(vehicles, ParkoRoundedActionButton.class);
        returnResult(caller, request, vehicles);
        return vehicles;
    }

    /** Chooses a set time and turns the wheels to it, as a user's scroll does. */
    static void chooseDuration(Activity screen, int hours, int minutes) throws Exception {
        View setTime = screen.findViewById(R.id.setParkingTimeBtn);
        // The set-time button is only clicked when it shows, since it may already be chosen.
        if (setTime != null && setTime.isShown()) {
            reachable(setTime).performClick();
        }
        // NumberPicker.setValue does not notify the value-change listener; setValueInternal with
        // true does, as a scroll would.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        scroll.invoke(screen.findViewById(R.id.hours), hours, true);
        scroll.invoke(screen.findViewById(R.id.minutes), minutes, true);
    }

    /** The user's card: registered with the payment service, stored as the payment helper's screens would have stored it. */
    void seedPaymentOption() {
        String card = PaymentBackend.of(app.server).registeredCard(account, "4242424242424242", "12/39").referenceId;
        // The reference id must be the one the payment service returned, or the start would name
        // an unknown card.
        new PaymentOptionStore().setPaymentOptions(Collections.singletonList(new PaymentOption(
                card, "Card", "Visa 4242", null, true, PaymentOptionCategory.PAYMENT_CARD, null, null)));
    }

    /** Taps start, lets the payment step answer and hands the parking back to the home screen. */
    ParkingBackend.Parking start(StartParkingActivity form) {
        click(form, ParkoRoundedActionButton.class);
        Intent payment = nextIntent(form);
        PaymentOptionSelectionHelperActivity helper = open(PaymentOptionSelectionHelperActivity.class, payment);
        returnResult(form, payment, helper);
        backHome(form);
        List<ParkingBackend.Parking> parkings = backend.parkings(account);
        // The last parking in the server's list is taken as the one just started.
        return parkings.get(parkings.size() - 1);
    }

    /** Starts a parking in a zone from the list for the given minutes (null: until stopped). */
    public ParkingBackend.Parking startParking(String zone, Integer minutes) throws Exception {
        StartParkingActivity form = openStartForm();
        pickZoneFromList(form, zone);
        addVehicle(form, R.id.vehiclePickerView, "EL12345", "Tesla Model 3");
        if (minutes == null) {
            reachable(form.findViewById(R.id.runningParkingTimeBtn)).performClick();
        } else {
            // 90 minutes turns the wheels to 1 hour and 30 minutes.
            chooseDuration(form, minutes / 60, minutes % 60);
            // The price text begins with "kr" only once the price has been worked out.
            waitUntil("the price", () -> text(form, R.id.setParkingTimePriceView).startsWith("kr"));
        }
        // Free zones need no payment option.
        if (!backend.zone(zone).free) {
            seedPaymentOption();
        }
        return start(form);
    }

    /**
     * The home screen goes to the back and comes to the front again, reading the parkings anew.
     * Each reading is let finish first: one still under way when going to the back is disposed, yet
     * goes on asking the server and can show a parking's notification after a later stop.
     */
    public void refreshHome() {
        waitUntil("the parkings read before", this::parkingsRead);
        homeScreen.pause().stop().restart().resume();
        waitUntil("the parkings and their status", this::parkingsRead);
        // After reading, the card shows its stop button only while the parking runs.
        waitUntil("the card to follow", () -> card().findViewById(R.id.activeParkingStopButton).isShown());
    }

    /** Whether home's last reading of the active parkings has come to its cards; its subscription then ends. */
    boolean parkingsRead() {
        try {
            // These private field names are read by reflection; if one is missing, the error comes
            // back as IllegalStateException.
            Object model = field(field(list(), "parkingPresenter"), "parkingModel");
            return ((Disposable) field(model, "activeParkingDisposable")).isDisposed();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home's list of cards. */
    CardViewListAdapter list() {
        return (CardViewListAdapter) all(home.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getAdapter() instanceof CardViewListAdapter).findFirst().get().getAdapter();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Only fields declared by the runtime class itself are found, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Opens the extend screen; its content comes once the card's shared-element transition has ended, as on a device. */
    @SuppressWarnings("unchecked")
    ExtendParkingActivity openExtend() throws Exception {
        tap(card(), R.id.activeParkingExtendButton);
        startedFromHome = leaveHome();
        ExtendParkingActivity extend = open(ExtendParkingActivity.class, startedFromHome);
        Transition transition = extend.getWindow().getSharedElementEnterTransition();
        Field listeners = Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // The listeners are copied because a listener may remove itself during the callbacks.
        // Start comes before end, as in a run transition.
        for (Transition.TransitionListener listener : new ArrayList<>((List<Transition.TransitionListener>) listeners.get(transition))) {
            listener.onTransitionStart(transition);
            listener.onTransitionEnd(transition);
        }
        waitUntil("the zone and the picker", () -> text(extend, R.id.zoneIdLabel).length() > 0);
        return extend;
    }

    /** A string's text up to its first argument. */
    String prefix(int id) {
        String text = home.getString(id);
        // "Stop %s?" gives "Stop "; text with no % is returned whole.
        return text.contains("%") ? text.substring(0, text.indexOf('%')) : text;
    }

    /** The texts of the showing dialog that contains this text, or null. */
    static String dialogWith(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Texts are joined with '|', so the match may span one text or the end of one and the
            // start of the next.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return texts(dialog.getWindow().getDecorView());
            }
        }
        return null;
    }

    /** Taps the positive button of the showing dialog that contains this text. */
    static void confirmDialog(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                // A dialog with its own close button is closed with that button. Otherwise it must
                // be an androidx or a platform AlertDialog, or the cast throws.
                View close = dialog.findViewById(R.id.dialogCloseButton);
                if (close != null) {
                    click(close);
                } else if (dialog instanceof AlertDialog) {
                    reachable(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
                } else {
                    reachable(((android.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    List<ActiveParkingCardView> cards() {
        View root = home.getWindow().getDecorView();
        // Laying out first makes the cards inside home's list exist before they are looked for.
        layOut(root);
        return all(root, ActiveParkingCardView.class);
    }

    /** The parking card on the home screen, once there is one. */
    ActiveParkingCardView card() {
        waitUntil("a parking card", () -> !cards().isEmpty());
        return cards().get(0);
    }

    static boolean layOut(View view) {
        // The 1080 × 5000 px size is fixed and tall, so every card gets laid out. The result is
        // always true so it can open a waitUntil condition.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        return true;
    }

    /** Clicks the view, or the part of it that takes the click. */
    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(id + " shown", view != null && view.isShown());
        click(view);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // This throws when the view is missing, unlike a null check.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown texts inside a view. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        for (TextView t : all(view, TextView.class)) {
            // Hidden and empty texts are left out, so only what a user sees is matched.
            if (t.isShown() && t.getText().length() > 0) {
                texts.append(t.getText()).append('|');
            }
        }
        return texts.toString();
    }
}
