package no.evralia.cardboard.payment;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.clickInDrawer;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.login.services.client.store.AgreementAcceptStore;
import no.evralia.cardboard.main.payment.PaymentListActivity;
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager;
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity;
import no.evralia.cardboard.main.payment.select.SelectPaymentActivity;
import no.evralia.cardboard.utils.TextInputActivity;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.cardboard.main.payment.add.AddPaymentOptionActivity;
import no.evralia.cardboard.main.payment.view.PaymentOptionCardView;
import no.evralia.standin.PaymentBackend;
import no.evralia.standin.StandInServer;
import no.evralia.parko.fredrikstad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

    /**
     * setUp registers an account under this number and logIn logs in with it, so the app's login
     * finds a registered user.
     */
    private static final String PHONE = "+4791234567";
    /**
     * The list shows only a card's last four digits, so the tests tell these two cards apart by
     * the captions "**** **** **** 4242" and "**** **** **** 4444".
     */
    private static final String VISA = "4242424242424242";
    private static final String MASTERCARD = "5555555555554444";
    private AppDriver app;
    private PaymentBackend payments;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new driver, and the account is registered before any screen opens.
        app = new AppDriver();
        payments = PaymentBackend.of(app.server);
        account = app.server.registeredAccount(PHONE);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void addsACardThroughTheProviderPageAndListsIt() throws Exception {
        PaymentListActivity list = paymentListFromDrawer();
        // No card is registered in this test, so the list starts on its empty view.
        waitUntil("the empty list", () -> list.findViewById(R.id.noPaymentView).isShown());

        clickText(list.getWindow().getDecorView(), list.getString(R.string.payment_list_add));
        // The add button opens a dialog of choices, and the choice is clicked inside that dialog's
        // view.
        clickText(latestDialogView(), "Payment card");
        // Choosing a payment card makes the list start the add screen. The intent is taken here
        // and the activity is opened by hand.
        Intent request = nextIntent(list);
        AddPaymentOptionActivity add = open(AddPaymentOptionActivity.class, request);
        WebView webView = add.findViewById(R.id.webView);
        // The shadow WebView only records URLs and loads nothing, so the test waits until the add
        // screen has asked to load the provider page.
        waitUntil("the provider page", () -> Shadows.shadowOf(webView).getLastLoadedUrl() != null);

        String returnUrl = submitProviderPage(Shadows.shadowOf(webView).getLastLoadedUrl(),
                "cardNumber=" + VISA + "&expiry=09/39&cvc=123&action=complete");
        // The return link is handed to the screen's own WebViewClient, as if the page had
        // navigated there, so the screen handles the provider's answer.
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, returnUrl);
        returnResult(list, request, add);

        waitUntil("the card in the list", () -> captions(list).size() == 1);
        assertEquals("**** **** **** 4242", captions(list).get(0));
        List<PaymentBackend.Option> options = payments.options(account);
        assertEquals(1, options.size());
        // The expiry "09/39" is stored as the last day of that month: September has 30 days, so it
        // becomes 2039-09-30.
        assertEquals("2039-09-30", options.get(0).expiryDate);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Adding the card must leave at least one alarm scheduled with the AlarmManager.
        assertFalse("expiry reminders scheduled", Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void invoiceAgreementIsAcceptedOnceAndAnUncompletedProviderPageAddsNothing() {
        logIn();
        // After logging in, the startup screen is launched with an intent naming the payment list.
        // Following it must lead straight to that list.
        PaymentListActivity list = follow(open(StartupActivity.class,
                StartupActivity.Companion.createLaunchIntent(RuntimeEnvironment.getApplication(), "PaymentListActivity")),
                PaymentListActivity.class);
        waitUntil("the empty list", () -> list.findViewById(R.id.noPaymentView).isShown());

        clickText(list.getWindow().getDecorView(), list.getString(R.string.payment_list_add));
        clickText(latestDialogView(), "Invoice");
        // On the first invoice choice an agreement dialog comes before the add screen.
        waitUntil("the agreement", () -> dialogTexts() != null && dialogTexts().contains(list.getString(R.string.cc_pay_agreement_dialog_title)));
        // android.R.id.button1 is the dialog's positive button. Idling the looper lets the click's
        // posted work run before the store is read.
        reachable(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)).performClick();
        ShadowLooper.idleMainLooper();
        // Acceptance is kept under the key "invoice". Because of it, the second invoice choice at
        // the end of this test goes straight to the add screen with no dialog.
        assertTrue(new AgreementAcceptStore(list).isAgreementAccepted("invoice"));
        Intent request = nextIntent(list);
        AddPaymentOptionActivity add = open(AddPaymentOptionActivity.class, request);
        WebView webView = add.findViewById(R.id.webView);
        waitUntil("the provider page", () -> Shadows.shadowOf(webView).getLastLoadedUrl() != null);

        // The page is left without its form sent: the provider has registered nothing.
        String page = Shadows.shadowOf(webView).getLastLoadedUrl();
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "parko://fredrikstad/payment?" + page.substring(page.indexOf("session=")) + "&status=OK");
        waitUntil("the error", () -> dialogTexts() != null && dialogTexts().contains("not completed"));
        clickIn(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton));
        returnResult(list, request, add);

        // The requests are kept as "METHOD path" strings. The list counts as fetched again once
        // the last GET pay/options comes after the first GET pay/final/invoice.
        waitUntil("the list fetched again", () -> app.server.requests().lastIndexOf("GET pay/options")
                > app.server.requests().indexOf("GET pay/final/invoice"));
        assertTrue(payments.options(account).isEmpty());
        assertTrue(captions(list).isEmpty());
        clickText(list.getWindow().getDecorView(), list.getString(R.string.payment_list_add));
        clickText(latestDialogView(), "Invoice");
        // The next intent must be for the add screen itself, which shows that the accepted
        // agreement is not asked for again.
        assertEquals(AddPaymentOptionActivity.class.getName(), nextIntent(list).getComponent().getClassName());
    }

    @Test
    public void deletingIsOnlySentWhenTheEditsAreSaved() {
        payments.registeredCard(account, VISA, "09/39");
        payments.registeredCard(account, MASTERCARD, "03/37");
        PaymentListActivity list = paymentListFromDrawer();
        waitUntil("both cards", () -> captions(list).size() == 2);

        clickText(list.getWindow().getDecorView(), list.getString(R.string.edit_payment_cards_button_text));
        // In edit mode, delete only takes the card off the shown list. The cancel below brings it
        // back, and nothing reaches the backend.
        clickDelete(list, "**** **** **** 4444");
        waitUntil("the card gone from the list", () -> captions(list).size() == 1);
        clickText(list.getWindow().getDecorView(), list.getString(R.string.cancel));
        waitUntil("the card back", () -> captions(list).size() == 2);

        clickText(list.getWindow().getDecorView(), list.getString(R.string.edit_payment_cards_button_text));
        clickDelete(list, "**** **** **** 4444");
        // The save button sends the pending deletion, which is why the backend is only checked
        // after this click.
        click(list, ParkoRoundedActionButton.class);
        waitUntil("the deletion", () -> payments.options(account).size() == 1);
        // The backend keeps the caption as unspaced stars plus the last four digits, while the
        // list shows it in groups of four.
        assertEquals("************4242", payments.options(account).get(0).caption);
        waitUntil("the list saved", () -> captions(list).equals(List.of("**** **** **** 4242")));
    }

    @Test
    public void anotherCardIsMadeTheDefault() {
        payments.registeredCard(account, VISA, "09/39");
        PaymentBackend.Option mastercard = payments.registeredCard(account, MASTERCARD, "03/37");
        PaymentListActivity list = paymentListFromDrawer();
        waitUntil("both cards", () -> captions(list).size() == 2);

        clickText(list.getWindow().getDecorView(), list.getString(R.string.edit_payment_cards_button_text));
        reachable(card(list, "**** **** **** 4444").findViewById(R.id.paymentCardDefaultButton)).performClick();
        click(list, ParkoRoundedActionButton.class);

        // The option is matched by reference to the object registerCard returned, together with
        // its default flag.
        waitUntil("the new default", () -> payments.options(account).stream().anyMatch(o -> o == mastercard && o.isDefault));
        // Exactly one option may be the default after the change.
        assertEquals(1, payments.options(account).stream().filter(o -> o.isDefault).count());
        waitUntil("the list shows it", () -> list.getString(R.string.payment_option_default).equals(
                ((TextView) card(list, "**** **** **** 4444").findViewById(R.id.main_option_text)).getText().toString()));
        waitUntil("the old default's button hidden", () -> !card(list, "**** **** **** 4242").findViewById(R.id.paymentCardDefaultButton).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the start command's screen, its text drawn and measured as a device does
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLabelIsCutToTheSpaceOnTheCardAndSaved() {
        PaymentBackend.Option visa = payments.registeredCard(account, VISA, "09/39");
        PaymentListActivity list = paymentListFromDrawer();
        waitUntil("the card", () -> captions(list).size() == 1);

        clickText(list.getWindow().getDecorView(), list.getString(R.string.edit_payment_cards_button_text));
        reachable(card(list, "**** **** **** 4242").findViewById(R.id.paymentCardUserNoteTextView)).performClick();
        Intent request = nextIntent(list);
        // The list tells the text screen how many characters fit. A missing extra reads as 0,
        // which fails the check below.
        int max = request.getIntExtra("EXTRA_NUMBER_OF_CHARACTERS_ALLOWED", 0);
        assertTrue("room for a label: " + max, max >= 10);
        TextInputActivity input = open(TextInputActivity.class, request);
        // The phrase is 30 characters long, and repeating it max/10 times always gives more than
        // max characters. For max 24 it is repeated twice, 60 characters, and the field must cut
        // it to 24.
        type(input, R.id.editText, "Company card for trips abroad ".repeat(max / 10));
        String label = ((TextView) input.findViewById(R.id.editText)).getText().toString();
        assertEquals(max, label.length());
        click(input, ParkoRoundedActionButton.class);
        returnResult(list, request, input);
        // This saves the edit mode's changes, including the new label. Until then the backend has
        // no label.
        click(list, ParkoRoundedActionButton.class);

        // The label is compared trimmed. For max 30 the cut text ends with the phrase's trailing
        // space, and the saved label lacks it.
        waitUntil("the label saved", () -> payments.options(account).stream().anyMatch(o -> o == visa && label.trim().equals(o.label)));
        waitUntil("the label on the card", () -> label.trim().equals(((TextView) card(list, "**** **** **** 4242")
                .findViewById(R.id.paymentCardUserNoteTextView)).getText().toString()));
    }

    @Test
    public void oneOfTwoCardsIsPickedWhenPaying() throws Exception {
        payments.registeredCard(account, VISA, "09/39");
        PaymentBackend.Option mastercard = payments.registeredCard(account, MASTERCARD, "03/37");
        logIn();

        // With two options registered, the helper starts the selection screen instead of choosing
        // by itself.
        PaymentOptionSelectionHelperActivity helper = open(PaymentOptionSelectionHelperActivity.class, paymentIntent());
        Intent request = nextIntent(helper);
        SelectPaymentActivity select = open(SelectPaymentActivity.class, request);
        // The looper is moved 20 ms so the selection list can lay out its rows before the card's
        // text is looked up.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        clickText(select.getWindow().getDecorView(), "**** **** **** 4444");
        returnResult(helper, request, select);

        waitUntil("the choice returned", helper::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(helper).getResultCode());
        // The helper's result extras carry the chosen option, matched here by the second card's
        // reference id.
        assertEquals(mastercard.referenceId, PaymentOptionBundleManager.extractPaymentOption(
                Shadows.shadowOf(helper).getResultIntent().getExtras()).getReferenceId());
    }

    @Test
    public void withoutOptionsAddingIsOfferedAndASingleOptionIsUsedDirectly() throws Exception {
        logIn();
        PaymentOptionSelectionHelperActivity helper = open(PaymentOptionSelectionHelperActivity.class, paymentIntent());
        // With no options, the helper shows a sheet offering both a payment card and an invoice.
        String sheet = dialogTexts();
        assertTrue(sheet, sheet.contains("Payment card") && sheet.contains("Invoice"));

        PaymentBackend.Option visa = payments.registeredCard(account, VISA, "09/39");
        // With a single card, a new helper finishes at once, starts no other activity and returns
        // that card.
        PaymentOptionSelectionHelperActivity direct = open(PaymentOptionSelectionHelperActivity.class, paymentIntent());
        assertTrue(direct.isFinishing());
        assertNull(Shadows.shadowOf(direct).getNextStartedActivity());
        assertEquals(visa.referenceId, PaymentOptionBundleManager.extractPaymentOption(
                Shadows.shadowOf(direct).getResultIntent().getExtras()).getReferenceId());
    }

    // ---- helpers ----

    /** Logs the returning user in and opens the payment list from the main screen's drawer. */
    private PaymentListActivity paymentListFromDrawer() {
        MainActivity main = logIn();
        clickInDrawer(main, R.id.menuItemPayment);
        return follow(main, PaymentListActivity.class);
    }

    /** Logs the returning user in through the app's own screens, up to the main screen. */
    private MainActivity logIn() {
        return follow(app.logIn(PHONE), MainActivity.class);
    }

    /** The intent a payment screen builds off the main thread when the user starts paying. */
    private static Intent paymentIntent() throws Exception {
        // get() blocks until the intent is built. A failure comes back wrapped in an
        // ExecutionException, which the throws clause lets out.
        return CompletableFuture.supplyAsync(() -> PaymentOptionSelectionHelperActivity.createLaunchIntent(
                RuntimeEnvironment.getApplication(), true)).get();
    }

    /**
     * Only shown cards in the payment list are searched. The first card whose caption matches
     * exactly is returned.
     */
    private static PaymentOptionCardView card(Activity activity, String caption) {
        for (PaymentOptionCardView card : shown(activity.findViewById(R.id.paymentRecyclerView),
                PaymentOptionCardView.class)) {
            if (caption.equals(((TextView) card.findViewById(R.id.paymentCardCaptionView)).getText().toString())) {
                return card;
            }
        }
        // A missing card fails the test here instead of returning null to the caller.
        throw new AssertionError("No card " + caption);
    }

    private static void clickDelete(Activity activity, String caption) {
        // The looper is moved 20 ms before the button is looked up and again after the click. The
        // card is then laid out when found, and the removal has been applied before the caller
        // checks the list.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View delete = card(activity, caption).findViewById(R.id.paymentCardDeleteButton);
        assertTrue(delete.isShown());
        clickIn(delete);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Sends the provider page's form as the user would and returns the parko: link its answer leads to. */
    private static String submitProviderPage(String pageUrl, String form) throws IOException {
        // The session is everything after the first "session=", so the page URL must end with its
        // session parameter. For example, "…/pay?session=s1" gives "s1".
        String session = pageUrl.substring(pageUrl.indexOf("session=") + "session=".length());
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded with the session first, for example
            // "session=s1&cardNumber=…&action=complete".
            out.write(("session=" + session + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the first single-quoted href that starts with parko: is taken. If there is none,
        // fail throws, so group(1) is read only after a match.
        Matcher link = Pattern.compile("href='(parko:[^']+)'").matcher(page);
        if (!link.find()) {
            fail("The provider page did not return to the app: " + page);
        }
        return link.group(1);
    }

    /** The captions of the payment cards the list shows. */
    private static List<String> captions(Activity activity) {
        // Lets the list lay its rows out: frames only come when the clock moves.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        List<String> captions = new ArrayList<>();
        shown(activity.findViewById(R.id.paymentRecyclerView), PaymentOptionCardView.class)
                .forEach(card -> captions.add(((TextView) card.findViewById(R.id.paymentCardCaptionView)).getText().toString()));
        return captions;
    }

    private static <T extends View> List<T> shown(View root, Class<T> type) {
        // isShown is true only when the view and all its ancestors are visible, so cards scrolled
        // into hidden containers drop out.
        List<T> shown = AppDriver.all(root, type);
        shown.removeIf(view -> !view.isShown());
        return shown;
    }

    /** Clicks the shown text, or the nearest view around it that takes clicks. */
    private static void clickText(View root, String text) {
        for (TextView view : shown(root, TextView.class)) {
            // The match ignores case but must cover the whole text, and the first shown match
            // wins.
            if (text.equalsIgnoreCase(view.getText().toString())) {
                View target = view;
                // The search climbs parents until one has a click listener. It stops at the root,
                // whose parent is not a View, and the assert then fails.
                while (target != null && !target.hasOnClickListeners()) {
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
                assertNotNull("nothing takes the click on " + text, target);
                reachable(target).performClick();
                // Idling lets the click's posted work, such as a dialog or a started intent, take
                // effect before the caller goes on.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("No " + text + " on screen");
    }

    /** Clicks the part of a compound view that takes the click. */
    private static void clickIn(View view) {
        click(view);
        // Idling here lets the click's effects settle, as clickText does after its click.
        ShadowLooper.idleMainLooper();
    }

    private static View latestDialogView() {
        // The wait ends once any dialog shows text. The latest dialog's view is then returned, so
        // the next click searches only inside it.
        waitUntil("a dialog", () -> dialogTexts() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
