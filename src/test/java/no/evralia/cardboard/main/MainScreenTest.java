package no.evralia.cardboard.main;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen from the app's start: drawer, home action buttons and service messages, custom
 * menu links, log out, and the first-start consent and notification dialogs. The stand-in has no
 * parking, charging, payment, permit or reservation endpoints here (other areas add them): their
 * failing calls are left unanswered and only the parts of the screen built from this area's data
 * are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String PHONE = "+4791234567";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        new JumbotronConnectionPersistor(RuntimeEnvironment.getApplication()).updateHost(app.server.mainScreen.billboardHost());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private StartupActivity logIn(String phone) {
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, phone);
        click(login, R.id.loginPhoneNumberSubmitButton);
        waitUntil("the code screen", () -> login.findViewById(R.id.loginVerifyCodeInputLayout) != null);
        type(login, R.id.loginVerifyCodeInputLayout, app.server.lastCode(phone));
        click(login, R.id.loginSubmitCode);
        return follow(login, StartupActivity.class);
    }

    /** A returning user on the main screen, the first-start dialogs answered. */
    private MainActivity mainScreen() {
        app.server.registeredAccount(PHONE);
        MainActivity main = follow(logIn(PHONE), MainActivity.class);
        new FirebaseAnalyticsAgreementStore(main).save(FirebaseAnalyticsAcceptanceState.NO);
        return main;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void clickInDialog(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    private static <T extends Activity> void assertStarts(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        open(expected, intent);
    }

    @Test
    public void firstStartAsksForAnalyticsConsentThenForNotificationsOnlyOnce() {
        app.server.registeredAccount(PHONE);
        MainActivity main = follow(logIn(PHONE), MainActivity.class);
        assertTrue(dialogTexts(), dialogTexts().contains(text(R.string.firebase_analytics_agreement_dialog_title)));
        clickInDialog(R.id.acceptOrDenyDialogDenyButton);
        assertEquals(FirebaseAnalyticsAcceptanceState.NO, new FirebaseAnalyticsAgreementStore(main).get());

        assertTrue(dialogTexts(), dialogTexts().contains(text(R.string.turn_on_notification_dialog_title)));
        clickInDialog(R.id.acceptOrDenyDialogAcceptButton);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions);

        follow(open(StartupActivity.class), MainActivity.class);
        assertNull(dialogTexts());
    }

    @Test
    public void homeOffersStartParkingAndChargingWhichOpenTheirScreens() {
        MainActivity main = mainScreen();
        ParkoFloatingActionButton parking = AppDriver.find(main.getWindow().getDecorView(), ParkoFloatingActionButton.class);
        assertEquals(text(R.string.parking_service_start_parking_title), ((TextView) parking.findViewById(R.id.actionSubTextView)).getText().toString());
        click(main, ParkoFloatingActionButton.class);
        assertStarts(main, StartParkingActivity.class);

        ViewGroup buttons = (ViewGroup) parking.getParent();
        buttons.getChildAt(1).findViewById(R.id.actionButtonLayout).performClick();
        assertStarts(main, StartChargingActivity.class);
    }
}
