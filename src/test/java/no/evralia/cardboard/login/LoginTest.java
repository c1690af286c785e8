/*
 * Robolectric tests of the login flow from the startup screen: phone number entry, SMS code check,
 * captcha, registration of new users and token refresh. Each test creates its own AppDriver, whose
 * server records every request as a "METHOD path" string, and stops it afterwards. Tests script
 * the server first (registered accounts, expired tokens, ended sessions, required captcha) and
 * then drive the screens, using follow to assert which activity each step starts. Checks combine
 * visible dialogs, the server's request log and the token kept by AccountPersistor.
 */
package no.evralia.cardboard.login;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.enterText;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static org.junit.Assert.assertEquals;
import static no.evralia.cardboard.AppDriver.closeDialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.time.Duration;

import java.lang.reflect.Method;

import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.payment.PaymentListActivity;
import no.evralia.cardboard.input.field.InputFieldLayout;
import no.evralia.cardboard.intro.IntroductionActivity;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.register.RegisterActivity;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.standin.StandInServer;
import no.evralia.parko.fredrikstad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The same number is used throughout, so the server's lastCode and account lookups find what
     * the app sent.
     */
    private static final String PHONE = "+4791234567";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test starts every test without an account or stored token.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stopping the driver after each test keeps one test's server and state from leaking into
        // the next.
        app.stop();
    }

    @Test
    public void emptyNumberCannotBeSentAndAWrongCodeShowsTheServersError() {
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, "  ");
        // A number that is only spaces leaves the submit button disabled.
        assertFalse(login.findViewById(R.id.loginPhoneNumberSubmitButton).isEnabled());
        // The keyboard's send goes past the disabled button; the button's progress ends with it.
        ((EditText) login.findViewById(R.id.loginPhoneNumber)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the challenge", () -> app.server.requests().contains("GET client/challenge"));
        View progress = login.findViewById(R.id.loginPhoneNumberSubmitButton).findViewById(R.id.buttonProgressBar);
        // The button's progress indicator must be GONE again once the challenge request has
        // finished.
        waitUntil("the progress to end", () -> progress.getVisibility() == View.GONE);

        type(login, R.id.loginPhoneNumber, PHONE);
        click(login, R.id.loginPhoneNumberSubmitButton);
        waitUntil("the code screen", () -> login.findViewById(R.id.loginVerifyCodeInputLayout) != null);
        // Appending a digit to the code the server sent makes the code wrong, so the server
        // answers with its error.
        type(login, R.id.loginVerifyCodeInputLayout, app.server.lastCode(PHONE) + "9");
        click(login, R.id.loginSubmitCode);

        waitUntil("the error", () -> dialogTexts() != null);
        assertTrue(dialogTexts(), dialogTexts().contains("Wrong code. Check the SMS and try again."));
        // No activity is started after a wrong code, so the user stays on the code screen.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backFromTheCodeScreenLetsTheNumberBeChanged() {
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, PHONE);
        click(login, R.id.loginPhoneNumberSubmitButton);
        waitUntil("the code screen", () -> login.findViewById(R.id.loginVerifyCodeInputLayout) != null);

        // Back is sent through the OnBackPressedDispatcher, which the code screen is expected to
        // handle.
        login.getOnBackPressedDispatcher().onBackPressed();
        waitUntil("the number screen", () -> login.findViewById(R.id.loginPhoneNumber) != null
                && login.findViewById(R.id.loginVerifyCodeInputLayout) == null);
        // Idling for a second, then checking again, shows the code screen does not come back after
        // a delay.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(login.findViewById(R.id.loginVerifyCodeInputLayout));
    }

    @Test
    public void introContinuesToLogin() {
        IntroductionActivity intro = open(IntroductionActivity.class);
        click(intro, R.id.introductionActionButton);
        // The intro leads to StartupActivity, which without an account goes on to LoginActivity.
        follow(follow(intro, StartupActivity.class), LoginActivity.class);
    }

    @Test
    public void captchaTokenFromThePageLetsTheCodeBeRequested() throws Exception {
        // With a captcha required, submitting the number loads the captcha page in the WebView
        // instead of going straight to the code screen.
        app.server.setCaptchaRequired(true);
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, PHONE);
        click(login, R.id.loginPhoneNumberSubmitButton);

        WebView page = login.findViewById(R.id.web_view);
        waitUntil("the captcha page", () -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        // The server turns the loaded page URL into the token that the page would post back.
        String token = app.server.solveCaptcha(Shadows.shadowOf(page).getLastLoadedUrl());
        // The page talks to the app through a JavaScript interface registered as "Android", which
        // is fetched from the WebView's shadow here.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("Android");
        Method receive = bridge.getClass().getMethod("receiveMessage", String.class);
        // setAccessible lets reflection call the method even if the bridge class is not public.
        receive.setAccessible(true);
        // The message is the page's JSON "complete" event carrying the token; receiving it resumes
        // the code request.
        receive.invoke(bridge, "{\"event\":\"complete\",\"token\":\"" + token + "\"}");

        waitUntil("the code screen", () -> login.findViewById(R.id.loginVerifyCodeInputLayout) != null);
        // A code was issued for the number, so the request went through with the token.
        assertNotNull(app.server.lastCode(PHONE));
    }

    @Test
    public void registeringAnAccountThatAlreadyExistsStartsOverAtLogin() {
        // For a number with no account, logIn ends on the registration screen.
        RegisterActivity register = follow(app.logIn(PHONE), RegisterActivity.class);
        waitUntil("the form", () -> find(register.getWindow().getDecorView(), InputFieldLayout.class) != null);
        // The account is created on the server only after the form is shown, so the registration
        // that follows hits an existing account.
        app.server.registeredAccount(PHONE);
        click(register, InputFieldLayout.class);
        enterText(register, "Kari Nordmann");
        click(register, ParkoRoundedActionButton.class);

        waitUntil("the error", () -> dialogTexts() != null && dialogTexts().contains("You already have an account"));
        closeDialog();
        // Two dialogs are closed, and only after that does the flow go back through startup to
        // login.
        closeDialog();
        follow(follow(register, StartupActivity.class), LoginActivity.class);
    }

    @Test
    public void returningUserGoesToTheMainScreenAndRefreshesAnExpiredToken() {
        app.server.registeredAccount(PHONE);
        // A registered number logs straight into MainActivity with no registration step.
        follow(app.logIn(PHONE), MainActivity.class);

        app.server.expireTokens();
        // Counting the requests first means only those made by the next launch are checked.
        int before = app.server.requests().size();
        follow(open(StartupActivity.class), MainActivity.class);
        List<String> requests = app.server.requests().subList(before, app.server.requests().size());
        int reauth = requests.indexOf("POST client/reauth");
        // reauth > 0 requires at least one request before the reauth, so the refresh happens after
        // a first call with the expired token.
        assertTrue(requests.toString(), reauth > 0);
        // The account is fetched again after the reauth.
        assertTrue(requests.toString(), requests.subList(reauth, requests.size()).contains("GET client/account"));
        // The stored token must equal the server's new token for the account, so the refreshed
        // token was saved.
        assertEquals(app.server.account(PHONE).token(), new AccountPersistor(RuntimeEnvironment.getApplication()).getToken());
    }

    @Test
    public void aRefusedTokenRefreshEndsTheSessionAtTheLoginScreen() {
        app.server.registeredAccount(PHONE);
        follow(app.logIn(PHONE), MainActivity.class);

        // After endSessions the server refuses the token refresh as well.
        app.server.endSessions();
        // Startup is launched with a destination name, so it routes to PaymentListActivity before
        // the session is found to be gone.
        PaymentListActivity list = follow(open(StartupActivity.class,
                StartupActivity.Companion.createLaunchIntent(RuntimeEnvironment.getApplication(), "PaymentListActivity")),
                PaymentListActivity.class);
        String ended = RuntimeEnvironment.getApplication().getString(R.string.error_unauthorized);
        waitUntil("the session's end", () -> dialogTexts() != null && dialogTexts().contains(ended));
        closeDialog();
        // Closing the unauthorized dialog sends the app back through startup to login.
        follow(follow(list, StartupActivity.class), LoginActivity.class);
        // The stored token is removed when the session ends.
        assertNull(new AccountPersistor(RuntimeEnvironment.getApplication()).getToken());
    }

    @Test
    public void newUserLogsInWithTheSmsCodeAndRegisters() {
        RegisterActivity register = follow(app.logIn(PHONE), RegisterActivity.class);
        waitUntil("the form", () -> find(register.getWindow().getDecorView(), InputFieldLayout.class) != null);
        click(register, InputFieldLayout.class);
        enterText(register, "Kari Nordmann");
        click(register, ParkoRoundedActionButton.class);

        // After registering, the app goes through startup again and lands on the main screen.
        follow(follow(register, StartupActivity.class), MainActivity.class);
        // Registration also sets the account's active parking service on the server.
        assertEquals(StandInServer.PARKING_SERVICE_ID, app.server.account(PHONE).activeParkingServiceId);
        assertEquals("Kari Nordmann", app.server.account(PHONE).fields.get("name"));
    }
}
