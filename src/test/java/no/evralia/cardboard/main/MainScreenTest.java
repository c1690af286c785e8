/*
 * Drives the main screen end to end through AppDriver. Each test gets a new test server, and the
 * billboard host points at that server's main-screen part. mainScreen logs in a registered account
 * and records the analytics answer the first-start test gives. Screens opened from the drawer or
 * buttons are checked through Robolectric's app-wide queue of started activities. That is why
 * assertStarts empties the queue after each check. Polling is tested by advancing the main
 * looper's clock, which the class-level property makes coroutine delays follow.
 */
package no.evralia.cardboard.main;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.clickInDrawer;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.comm.ConnectionPersistor;
import no.evralia.cardboard.feedback.SendFeedbackActivity;
import no.evralia.cardboard.firebaseanalytics.FirebaseAnalyticsAgreementStore;
import no.evralia.cardboard.firebaseanalytics.FirebaseAnalyticsAgreementStore.FirebaseAnalyticsAcceptanceState;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.main.charging.StartChargingActivity;
import no.evralia.cardboard.main.history.list.HistoryActivity;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityMapActivity;
import no.evralia.cardboard.main.payment.PaymentListActivity;
import no.evralia.cardboard.main.product.permit.PermitCardView;
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageCardView;
import no.evralia.cardboard.privacy.view.PrivacyActivity;
import no.evralia.cardboard.profile.ProfileActivity;
import no.evralia.cardboard.push.register.PushFacadeFactory;
import no.evralia.cardboard.terms.TermsActivity;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.waitlist.view.WaitlistReservationsActivity;
import no.evralia.jumbotron.comm.JumbotronConnectionPersistor;
import no.evralia.jumbotron.transport.TJumbotronMessageType;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ProductsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen from the app's start: drawer, home action buttons and service messages, custom
 * menu links, push registration, log out, the home screen's polling, and the first-start consent
 * and notification dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Coroutine delays outside a dispatcher of their own (the home screen's polling) run on the
     * main looper here, whose clock the tests advance as time passing on a device.
     */
    @BeforeClass
    public static void delaysFollowTheMainLooper() {
        // Set in @BeforeClass, so it is in place before any test in this class starts the app.
        System.setProperty("kotlinx.coroutines.main.delay", "true");
    }

    /**
     * The number every test registers and logs in with; the server also looks up its account and
     * login code by it.
     */
    private static final String PHONE = "+4791234567";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A fresh driver per test: new server, cleared view-model factory, and the base URL
        // pointed at the new server.
        app = new AppDriver();
        // Service messages, custom menu items and push registrations are then read from and
        // written to the server's mainScreen part.
        new JumbotronConnectionPersistor(RuntimeEnvironment.getApplication()).updateHost(app.server.mainScreen.billboardHost());
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no server or database carries over.
        app.stop();
    }

    /** A returning user on the main screen, the first-start dialogs answered. */
    private MainActivity mainScreen() {
        // Registered before login, so logging in leads on to MainActivity.
        app.server.registeredAccount(PHONE);
        MainActivity main = follow(app.logIn(PHONE), MainActivity.class);
        // The same value the first-start test stores by pressing deny.
        new FirebaseAnalyticsAgreementStore(main).save(FirebaseAnalyticsAcceptanceState.NO);
        return main;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks the view with this id in the dialog on screen, or the part of it that takes the click. */
    private static void clickInDialog(int id) {
        // Only the most recently shown dialog is searched.
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(view);
        tap(view);
    }

    private static <T extends Activity> void assertStarts(Activity from, Class<T> expected) {
        // Waits for the next started activity and checks its class by name.
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Opening it runs the new screen's own setup, which may start further activities.
        open(expected, intent);
        // What the opened screen starts itself is dropped, so the next check sees the drawer's start.
        dropStartedActivities(from);
    }

    /** Robolectric keeps one queue of started activities for the whole app: empties it. */
    private static void dropStartedActivities(Activity activity) {
        // getNextStartedActivity removes what it returns, so the empty loop drains the queue until
        // it gives null.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void firstStartAsksForAnalyticsConsentThenForNotificationsOnlyOnce() {
        app.server.registeredAccount(PHONE);
        MainActivity main = follow(app.logIn(PHONE), MainActivity.class);
        assertTrue(dialogTexts(), dialogTexts().contains(text(R.string.firebase_analytics_agreement_dialog_title)));
        clickInDialog(R.id.acceptOrDenyDialogDenyButton);
        assertEquals(FirebaseAnalyticsAcceptanceState.NO, new FirebaseAnalyticsAgreementStore(main).get());

        assertTrue(dialogTexts(), dialogTexts().contains(text(R.string.turn_on_notification_dialog_title)));
        clickInDialog(R.id.acceptOrDenyDialogAcceptButton);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Empties the queue so the follow below sees MainActivity started by the new
        // StartupActivity.
        dropStartedActivities(main);

        // With both answers stored, a second start must show no dialog.
        follow(open(StartupActivity.class), MainActivity.class);
        assertNull(dialogTexts());
    }

    @Test
    public void homeOffersStartParkingAndChargingWhichOpenTheirScreens() {
        MainActivity main = mainScreen();
        reachable(actionButton(main, R.string.parking_service_start_parking_title).findViewById(R.id.actionButtonLayout)).performClick();
        assertStarts(main, StartParkingActivity.class);

        // The charging button is found as the sibling right after the parking button in the same
        // parent.
        ViewGroup buttons = (ViewGroup) actionButton(main, R.string.parking_service_start_parking_title).getParent();
        int parking = buttons.indexOfChild(actionButton(main, R.string.parking_service_start_parking_title));
        reachable(buttons.getChildAt(parking + 1).findViewById(R.id.actionButtonLayout)).performClick();
        assertStarts(main, StartChargingActivity.class);
    }

    @Test
    public void homeFetchesPermitsAndParkingsAgainEveryFiveMinutes() {
        MainActivity main = mainScreen();
        waitUntil("the first permit fetch", () -> app.server.requests().contains("POST permits"));
        ProductsBackend.of(app.server).issuedPermit(app.server.account(PHONE), "resident-b-month", Map.of("regNo", "AB12345"));

        long start = SystemClock.uptimeMillis();
        // Each round advances the main looper by 10 seconds, so a five-minute delay takes about 30
        // rounds. The loop ends once both requests have been sent twice.
        waitUntil("the next fetch", () -> {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            return Collections.frequency(app.server.requests(), "POST permits") == 2
                    && Collections.frequency(app.server.requests(), "GET parking/active") == 2;
        });
        long waited = SystemClock.uptimeMillis() - start;
        // The looper time measured between 4 and 6 minutes covers the five-minute interval and the
        // 10-second steps.
        assertTrue(waited + " ms", waited > TimeUnit.MINUTES.toMillis(4) && waited < TimeUnit.MINUTES.toMillis(6));
        // The card of the permit issued after the first fetch shows that the second fetch's result
        // reached the screen.
        waitUntil("the new permit's card", () -> AppDriver.find(main.getWindow().getDecorView(), PermitCardView.class) != null);
    }

    /** The home action button with this text under it. */
    private ParkoFloatingActionButton actionButton(MainActivity main, int text) {
        // The first visible floating action button's parent holds all the home buttons.
        ViewGroup buttons = (ViewGroup) AppDriver.find(main.getWindow().getDecorView(), ParkoFloatingActionButton.class).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            TextView label = button.findViewById(R.id.actionSubTextView);
            // A button matches when its actionSubTextView shows exactly this resource string.
            if (label != null && text(text).equals(label.getText().toString())) {
                return (ParkoFloatingActionButton) button;
            }
        }
        // Fails the test when no button carries the text.
        throw new AssertionError("no action button " + text(text));
    }

    @Test
    public void serviceMessageShowsOpensItsLinkAndStaysDismissed() {
        // Published before the app starts, so the first billboard fetch already includes it.
        app.server.mainScreen.publish(TJumbotronMessageType.IMPORTANT, "Roadworks", "Zone 3 is closed this week", "Read more", "https://service.example/news");
        MainActivity main = mainScreen();
        waitUntil("the message card", () -> AppDriver.find(main.getWindow().getDecorView(), ServiceMessageCardView.class) != null);
        ServiceMessageCardView card = AppDriver.find(main.getWindow().getDecorView(), ServiceMessageCardView.class);
        assertEquals("Roadworks", ((TextView) card.findViewById(R.id.titleView)).getText().toString());
        assertEquals("Zone 3 is closed this week", ((TextView) card.findViewById(R.id.descriptionView)).getText().toString());

        tap(card.findViewById(R.id.actionButton));
        // The card's action opens the message's link as an ACTION_VIEW intent.
        Intent browser = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://service.example/news", browser.getDataString());

        tap(card.findViewById(R.id.closeButton));
        // After dismissal the card leaves the current screen.
        waitUntil("the card to go", () -> AppDriver.find(main.getWindow().getDecorView(), ServiceMessageCardView.class) == null);
        MainActivity again = follow(open(StartupActivity.class), MainActivity.class);
        waitUntil("the home list", () -> again.findViewById(R.id.homeFragmentRecyclerview) != null);
        // A fresh start still shows no card, so the dismissal outlives the activity.
        assertNull(AppDriver.find(again.getWindow().getDecorView(), ServiceMessageCardView.class));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCustomLinks() {
        MainActivity main = mainScreen();
        clickInDrawer(main, R.id.menuItemProfile);
        assertStarts(main, ProfileActivity.class);
        clickInDrawer(main, R.id.menuItemPayment);
        assertStarts(main, PaymentListActivity.class);
        clickInDrawer(main, R.id.menuItemHistory);
        assertStarts(main, HistoryActivity.class);
        clickInDrawer(main, R.id.menuItemFacilityShop);
        assertStarts(main, ParkingFacilityMapActivity.class);
        clickInDrawer(main, R.id.menuItemFeedback);
        assertStarts(main, SendFeedbackActivity.class);
        clickInDrawer(main, R.id.menuItemTerms);
        assertStarts(main, TermsActivity.class);
        clickInDrawer(main, R.id.menuItemWaitlist);
        assertStarts(main, WaitlistReservationsActivity.class);
        clickInDrawer(main, R.id.menuItemPrivacy);
        assertStarts(main, PrivacyActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.menuItemSettings).getVisibility());

        ViewGroup customItems = main.findViewById(R.id.customMenuItemContainer);
        assertEquals(1, customItems.getChildCount());
        assertEquals("Help", ((TextView) customItems.getChildAt(0).findViewById(R.id.drawerMenuTitle)).getText().toString());
        // tap checks reachability, which fails for a view not shown, so the drawer is opened
        // first.
        AppDriver.openDrawer(main);
        tap(customItems.getChildAt(0));
        Intent link = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://service.example/help", link.getDataString());
    }

    @Test
    public void drawerItemsOfServicesNoLongerOfferedAreHidden() {
        MainActivity main = mainScreen();
        assertEquals(View.VISIBLE, main.findViewById(R.id.menuItemFeedback).getVisibility());

        app.server.mainScreen.withdrawService("feedback");
        app.server.mainScreen.withdrawService("cmenu");
        MainActivity again = follow(open(StartupActivity.class), MainActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.menuItemFeedback).getVisibility());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.customMenuItemContainer)).getChildCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.menuItemPrivacy).getVisibility());
    }

    @Test
    public void theDeviceRegistersForPushesAtStartAndLogOutUnregistersItAndReturnsToLogin() throws Exception {
        AppDriver.firebaseIssuesToken("fcm-token-1");
        MainActivity main = mainScreen();
        String deviceId = PushFacadeFactory.getDeviceId(main);
        waitUntil("the push registration", () -> app.server.mainScreen.pushRegistration(deviceId) != null);
        assertEquals("fcm-token-1", app.server.mainScreen.pushRegistration(deviceId).pushToken);

        clickInDrawer(main, R.id.menuItemLogout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation keeps the user logged in with the token still stored.
        reachable(confirm.getButton(DialogInterface.BUTTON_NEGATIVE)).performClick();
        assertNotNull(new AccountPersistor(main).getToken());
        clickInDrawer(main, R.id.menuItemLogout);
        reachable(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();

        // Confirming starts StartupActivity, removes the device's push registration and logs out.
        Intent startup = nextIntent(main);
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        assertNull(app.server.mainScreen.pushRegistration(deviceId));
        assertFalse(new AccountPersistor(main).isLoggedIn());
        // The base URL no longer holds the test server's address that AppDriver stored.
        assertEquals("https://api.service.example", new ConnectionPersistor(main).getBaseUrl());
        // The new start goes on to the login screen.
        follow(open(StartupActivity.class, startup), LoginActivity.class);
    }

    /** Clicks a view, or its first descendant that takes the click. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // reachable lays the window out and fails unless the view could be tapped.
        reachable(view).performClick();
    }
}
