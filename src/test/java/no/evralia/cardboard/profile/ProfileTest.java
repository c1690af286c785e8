package no.evralia.cardboard.profile;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.clickInDrawer;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.beacon.permissions.BeaconPermissionActivity;
import no.evralia.cardboard.beacon.settings.HowParkingAssistantWorksActivity;
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity;
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsStore;
import no.evralia.cardboard.feedback.SendFeedbackActivity;
import no.evralia.cardboard.input.field.InputFieldLayout;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.history.details.EmailAddressStore;
import no.evralia.cardboard.privacy.view.PrivacyActivity;
import no.evralia.cardboard.terms.TermsActivity;
import no.evralia.cardboard.terms.WebViewActivity;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.AccountBackend;
import no.evralia.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String PHONE = "+4791234569";
    private AppDriver app;
    /**
     * The server-side account record; tests read its fields map to see what the app saved.
     */
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        account = app.server.registeredAccount(PHONE);
        // Seeding the name means the form's first field opens filled, and the tests wait for that
        // before typing.
        account.fields.put("name", "Kari Nordmann");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MainActivity logIn() {
        // Logs in through the driver and follows the started activities until MainActivity.
        return follow(app.logIn(PHONE), MainActivity.class);
    }

    /** Lets this much time pass on the main looper's clock (the app waits with delays). */
    private static void elapse(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T fromDrawer(MainActivity main, int item, Class<T> screen) {
        // Clicks the drawer entry, then follows whatever activity that click starts.
        clickInDrawer(main, item);
        return follow(main, screen);
    }

    private static List<InputFieldLayout> fields(Activity activity) {
        // Collects every InputFieldLayout under the window's decor view. Tests index into this
        // list by position, so the form's field order matters.
        return AppDriver.all(activity.getWindow().getDecorView(), InputFieldLayout.class);
    }

    /** Types a value into the form's field at this position through the text input screen. */
    private static void fill(Activity form, int position, String value) {
        // Taps the field's inputFieldParent view, then enterText types the value on the screen
        // that tap leads to.
        reachable(fields(form).get(position).findViewById(R.id.inputFieldParent)).performClick();
        AppDriver.enterText(form, value);
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so the result
        // reflects only what the user can see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Any TextView, including subclasses such as buttons, adds its text and a newline.
            // Views that are neither TextView nor ViewGroup add nothing.
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the app's own dialog fragment on screen (ParkoDialog), or null. */
    private static String dialogFragmentTexts(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a dialog that exists and is showing counts, and the first such fragment found
            // wins.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return texts(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
        }
        return null;
    }

    private static void clickDialogButton(FragmentActivity activity, String label) {
        // Waits until a showing dialog contains the label. It then searches every dialog fragment
        // that has a dialog for a visible TextView with exactly that text, and if none matches it
        // fails with the dialog's texts.
        waitUntil("the dialog", () -> dialogFragmentTexts(activity) != null && dialogFragmentTexts(activity).contains(label));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View button = findText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), label);
                if (button != null) {
                    reachable(button).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no button " + label + " in " + dialogFragmentTexts(activity));
    }

    private static View findText(View view, String label) {
        // contentEquals compares the characters of any CharSequence, so spanned text matches too.
        // Unlike collect, only the matched view's own visibility is checked, not its ancestors'.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSavedProfileIsStoredByTheServerAndShownInTheDrawer() {
        MainActivity main = logIn();
        ProfileActivity profile = fromDrawer(main, R.id.menuItemProfile, ProfileActivity.class);
        // Five fields with the name in the first one mean the profile has loaded from the server.
        waitUntil("the form", () -> fields(profile).size() == 5 && texts(fields(profile).get(0)).contains("Kari Nordmann"));
        // Positions 1 to 3 take the address, post code and city, as the server-field checks below
        // confirm.
        fill(profile, 1, "Storgata 1");
        fill(profile, 2, "1606");
        fill(profile, 3, "Fredrikstad");
        click(profile, ParkoRoundedActionButton.class);
        waitUntil("the profile saved", () -> "Storgata 1".equals(account.fields.get("address")));
        // The screen holds its progress for a second of main-thread time once the request is done.
        waitUntil("the profile screen to close", () -> {
            // Each poll advances the clock 100 ms, so the one-second hold runs out after about ten
            // polls.
            elapse(100);
            return profile.isFinishing();
        });

        // Once the profile screen finishes, MainActivity comes back. Its drawer header joins post
        // code and city as "1606, Fredrikstad" and still shows the name.
        MainActivity after = follow(profile, MainActivity.class);
        assertEquals("1606", account.fields.get("postCode"));
        waitUntil("the drawer header", () -> texts(after.findViewById(R.id.menuItemProfile)).contains("1606, Fredrikstad"));
        assertTrue(texts(after.findViewById(R.id.menuItemProfile)).contains("Kari Nordmann"));
    }

    @Test
    public void anEmptyRequiredFieldCannotBeSubmittedAndAFieldTheServerRefusesShowsItsError() {
        ProfileActivity profile = fromDrawer(logIn(), R.id.menuItemProfile, ProfileActivity.class);
        waitUntil("the form", () -> fields(profile).size() == 5 && texts(fields(profile).get(0)).contains("Kari Nordmann"));
        // Clearing the name field leaves a required field empty.
        reachable(fields(profile).get(0).findViewById(R.id.inputFieldClear)).performClick();
        // An empty required field fails the form's validation: there is nothing to submit with.
        assertNull(AppDriver.find(profile.getWindow().getDecorView(), ParkoRoundedActionButton.class));
        // The request log proves no save reached the server.
        assertFalse(app.server.requests().contains("POST user/profile"));

        fill(profile, 0, "Kari Nordmann");
        // "160" has only three digits, so the client sends it and the server refuses it.
        fill(profile, 2, "160");
        click(profile, ParkoRoundedActionButton.class);
        // Polls with clock advances because the error dialog appears after the app's delay.
        waitUntil("the server's error", () -> {
            elapse(100);
            return dialogTexts() != null && dialogTexts().contains("Post code must have 4 digits");
        });
        // The refusal leaves the account without any post code.
        assertNull(account.fields.get("postCode"));
    }

    @Test
    public void feedbackIsSentWithTheServersAnswerAndAnAddressInItIsRemembered() {
        SendFeedbackActivity feedback = fromDrawer(logIn(), R.id.menuItemFeedback, SendFeedbackActivity.class);
        waitUntil("the form", () -> fields(feedback).size() == 1);
        fill(feedback, 0, "Nice app. Reach me at kari@example.no");
        click(feedback, ParkoRoundedActionButton.class);
        waitUntil("the answer", () -> dialogTexts() != null && dialogTexts().contains("Thank you for your feedback"));
        // The backend keeps the message unchanged as the account's first feedback entry.
        assertEquals("Nice app. Reach me at kari@example.no", AccountBackend.of(app.server).user(account).feedback.get(0).get("message"));
    }

    @Test
    public void theTermsOpenInAWebViewWithTheRelativeUrlCompleted() {
        TermsActivity terms = fromDrawer(logIn(), R.id.menuItemTerms, TermsActivity.class);
        // The terms screen starts a WebViewActivity, and the URL its WebView last loaded is the
        // absolute address.
        WebViewActivity page = follow(terms, WebViewActivity.class);
        WebView webView = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("https://service.example/terms", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deletingTheAccountErasesItAndLogsOutThenASecondRequestIsPending() {
        PrivacyActivity privacy = fromDrawer(logIn(), R.id.menuItemPrivacy, PrivacyActivity.class);
        click(privacy, ParkoRoundedActionButton.class);
        // The first dialog asks for confirmation, and its delete button sends the request.
        clickDialogButton(privacy, privacy.getString(R.string.privacy_dialog_delete_me));
        waitUntil("the server's answer", () -> dialogFragmentTexts(privacy) != null && dialogFragmentTexts(privacy).contains("Account deleted"));
        // Closing the answer dialog starts the logout path.
        clickDialogButton(privacy, privacy.getString(R.string.close));
        Intent next;
        // Earlier started intents are skipped until the one aimed at StartupActivity.
        do {
            next = nextIntent(privacy);
        } while (!StartupActivity.class.getName().equals(next.getComponent().getClassName()));
        // Starting up with that intent lands on the login screen, and the stored account is no
        // longer logged in.
        follow(open(StartupActivity.class, next), LoginActivity.class);
        assertFalse(new AccountPersistor(RuntimeEnvironment.getApplication()).isLoggedIn());
        // The server marks the account for deletion instead of removing it, which is why a second
        // attempt can be answered below.
        assertTrue(AccountBackend.of(app.server).user(account).pendingDeletion);

        // A new login and a second delete request return the server's already-deleting text, shown
        // through the app's dialog.
        PrivacyActivity again = fromDrawer(logIn(), R.id.menuItemPrivacy, PrivacyActivity.class);
        click(again, ParkoRoundedActionButton.class);
        clickDialogButton(again, again.getString(R.string.privacy_dialog_delete_me));
        waitUntil("the server's text", () -> dialogTexts() != null && dialogTexts().contains("Your account is already being deleted."));
    }

    @Test
    public void deletionIsRefusedWhileAParkingRuns() {
        // A running parking on the server makes it refuse deletion. The account keeps no deletion
        // mark, and the app stays logged in.
        AccountBackend.of(app.server).addParking(account, "Torvet", new java.util.Date(), 120, 50.0, "card");
        PrivacyActivity privacy = fromDrawer(logIn(), R.id.menuItemPrivacy, PrivacyActivity.class);
        click(privacy, ParkoRoundedActionButton.class);
        clickDialogButton(privacy, privacy.getString(R.string.privacy_dialog_delete_me));
        waitUntil("the server's text", () -> dialogTexts() != null && dialogTexts().contains("cannot be deleted while you have an active parking"));
        assertFalse(AccountBackend.of(app.server).user(account).pendingDeletion);
        assertTrue(new AccountPersistor(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void theParkingAssistantSwitchIsRemembered() {
        logIn();
        // The KEY_NEXT_ACTIVITY extra makes StartupActivity route straight to the settings screen
        // named in it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("KEY_NEXT_ACTIVITY", "ParkingAssistantSettingsActivity");
        ParkingAssistantSettingsActivity settings = follow(open(StartupActivity.class, intent), ParkingAssistantSettingsActivity.class);
        reachable(settings.findViewById(R.id.enableParkingAssistantSwitch)).performClick();
        click(settings, ParkoRoundedActionButton.class);
        // Saving finishes the screen at once and stores the switched-on preference.
        assertTrue(settings.isFinishing());
        assertTrue(new ParkingAssistantSettingsStore(settings).getParkingAssistantEnabledPreference());

        // The device has Bluetooth LE, switched on, and location allowed: the switch opens as saved.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // These device conditions are set before reopening, so the switch's state comes from the
        // stored preference.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ParkingAssistantSettingsActivity reopened = open(ParkingAssistantSettingsActivity.class);
        assertTrue(((CompoundButton) reopened.findViewById(R.id.enableParkingAssistantSwitch)).isChecked());
        // The container row opens the explanation screen.
        click(reopened, R.id.howParkingAssistantWorksContainer);
        follow(reopened, HowParkingAssistantWorksActivity.class);
    }

    @Test
    public void theAssistantsPermissionScreenAsksForLocationAndReportsARefusal() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With Bluetooth LE present and no location permission, opening the screen immediately
        // requests fine location.
        BeaconPermissionActivity permissions = open(BeaconPermissionActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, Shadows.shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the refusal is delivered by calling
        // the callback with the request's own code.
        permissions.onRequestPermissionsResult(Shadows.shadowOf(permissions).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());

        // The refusal finishes the screen with the denied result code and a message extra for the
        // caller.
        assertEquals(BeaconPermissionActivity.ACTIVITY_RESPONSE_LOCATION_PERMISSION_DENIED, Shadows.shadowOf(permissions).getResultCode());
        assertNotNull(Shadows.shadowOf(permissions).getResultIntent().getStringExtra("BeaconPermissionActivity.EXTRA_MESSAGE"));
    }
}
