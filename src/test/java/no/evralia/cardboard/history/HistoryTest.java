/*
 * Robolectric tests of the order history screens, run through the real activities against the test
 * server's account backend. Each test seeds orders, either with parking() or by buying through the
 * app, then opens the list from the drawer with openHistory and reads rows through list(), which
 * first lets a frame pass. openDetails taps a row and keeps the launching intent in the request
 * field, so a later test step can return the details screen's result to the list. The @Before
 * method clears the cached first page for the account's user id, and every history test relies on
 * that. Helpers read only visible text views, so a hidden field counts as absent.
 */
package no.evralia.cardboard.history;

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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.history.AddNoteActivity;
import no.evralia.cardboard.main.history.EmailInputActivity;
import no.evralia.cardboard.main.history.details.EmailAddressStore;
import no.evralia.cardboard.main.history.details.HistoryDetailsActivity;
import no.evralia.cardboard.main.history.comm.store.StaticHistoryStore;
import no.evralia.cardboard.main.history.list.HistoryActivity;
import no.evralia.cardboard.main.history.list.HistoryListAdapter;
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity;
import no.evralia.cardboard.main.product.summary.ui.PaymentSummaryActivity;
import no.evralia.cardboard.main.user.UserSettingsStore;
import no.evralia.cardboard.parking.ParkingJobs;
import no.evralia.cardboard.permit.PermitJobs;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.AccountBackend;
import no.evralia.standin.ParkingBackend;
import no.evralia.standin.ProductsBackend;
import no.evralia.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The superclass PermitJobs supplies app, PHONE, products, home(), account() and the shop-flow
 * helpers that these tests build on.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends PermitJobs {

    /**
     * Milliseconds in an hour; parking() turns its hour counts into order timestamps with it.
     */
    private static final long HOUR = 3_600_000L;
    private AccountBackend backend;
    private StandInServer.Account account;
    /**
     * The intent that opened the current details or e-mail screen, kept so that returnResult can
     * hand that screen's result back to the activity that launched it.
     */
    private Intent request;

    @Before
    public void historyStartsEmpty() {
        // The backend and the account are fetched again for each test, so a test never sees an
        // account object from an earlier one.
        backend = AccountBackend.of(app.server);
        account = account();
        // The app keeps page one in memory per user id; every stand-in numbers its users alike,
        // so a fresh process is what each test starts as.
        new StaticHistoryStore(account.userId).clear();
    }

    /** Logs in as the returning user and opens the history from the drawer. */
    private HistoryActivity openHistory() {
        // home() logs the account in and lands on the main screen, so every call starts with a
        // fresh login.
        return openHistory(home());
    }

    private static HistoryActivity openHistory(MainActivity main) {
        // The history is reached only through the drawer item, and follow then asserts that this
        // started HistoryActivity and opens it.
        clickInDrawer(main, R.id.menuItemHistory);
        return follow(main, HistoryActivity.class);
    }

    /** Clicks the action button whose label contains this text. */
    private static void clickAction(Activity activity, String label) {
        // Only floating action buttons under actionContentContainer are searched; other buttons on
        // the screen are ignored.
        View root = activity.findViewById(R.id.actionContentContainer);
        for (View button : AppDriver.all(root, ParkoFloatingActionButton.class)) {
            // The label is matched as a substring of the joined visible texts, so "receipt" also
            // matches a longer button caption.
            if (texts(button).toString().contains(label)) {
                // The click goes to the inner actionButtonLayout, not to the button view itself.
                reachable(button.findViewById(R.id.actionButtonLayout)).performClick();
                return;
            }
        }
        // On a miss, the message lists every visible label in the container, which shows which
        // buttons the screen did offer.
        throw new AssertionError("no action " + label + " in " + actionTexts(activity));
    }

    /** A finished parking paid with the given method, ended hoursAgo hours ago. */
    private AccountBackend.Order parking(String zone, long hoursAgo, String method) {
        // The start time is set one extra HOUR back, so with hoursAgo 1 the order starts two hours
        // before now and, per the doc above, ended one hour ago; larger hoursAgo means an older
        // order.
        return backend.addParking(account, zone, new Date(System.currentTimeMillis() - hoursAgo * HOUR - HOUR), 60, 25.0, method);
    }

    /** The list, after letting a frame pass so it lays out what its adapter holds. */
    private static RecyclerView list(HistoryActivity history) {
        // Idling the main looper 20 ms lets the RecyclerView lay out rows for what its adapter
        // holds; each call advances the clock again, so it is safe to call inside waitUntil loops.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = history.findViewById(R.id.historyRecyclerView);
        return list;
    }

    /** The texts of the visible text views inside a view. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : AppDriver.all(root, TextView.class)) {
            // Only the view's own visibility is checked, not its parents', so a visible text
            // inside a hidden container is still returned.
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the history row at this position and opens the details screen it starts. */
    private HistoryDetailsActivity openDetails(HistoryActivity history, int position) {
        // The condition is childCount > position, because getChildAt(position) needs that many
        // laid-out rows to exist.
        waitUntil("the list", () -> list(history).getChildCount() > position);
        reachable(list(history).getChildAt(position)).performClick();
        // The intent is stored in the field, not a local, so tests can later return the details
        // result to the history screen.
        request = nextIntent(history);
        // Asserting the target class first fails early and clearly if the row opened some other
        // screen.
        assertEquals(HistoryDetailsActivity.class.getName(), request.getComponent().getClassName());
        return open(HistoryDetailsActivity.class, request);
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A view that is not VISIBLE yields null, so assertEquals(null, ...) checks that the field
        // is hidden, not that it is empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static List<String> actionTexts(Activity activity) {
        return texts(activity.findViewById(R.id.actionContentContainer));
    }

    @Test
    public void theHistoryListsAParkingStoppedAndAPermitBoughtInTheAppWithTheirPrices() throws Exception {
        // The parking is driven through a separate ParkingJobs instance with its own home screen,
        // and the permit purchase then starts from that same home screen.
        ParkingJobs parkings = new ParkingJobs();
        parkings.openHome(app, PHONE);
        ParkingBackend.Parking parking = parkings.startParking("102", 60);
        // The server clock for this parking is moved forward before the stop, so the stopped order
        // carries the charged price checked at the end of the test.
        parkings.backend.elapse(parking.parkingId, 25 * 60);
        parkings.refreshHome();
        parkings.stop(parking);

        ProductConfigurationActivity product = selectAndContinue(openShop(parkings.home), "Resident permits", "Zone B - Gamlebyen");
        pickPlate(product, "AB12345");
        PaymentSummaryActivity summary = toSummary(product);
        // The purchase takes three steps: buying returns the order id, the products backend marks
        // the payment complete, and the app is then returned from the payment provider.
        String orderId = buyAndGoToTheProvider(summary);
        products.completePayment(orderId);
        returnFromProvider(summary, orderId);
        await("the permit", () -> products.order(orderId).state == ProductsBackend.OrderState.COMPLETED);

        // The history opens from the same home screen that the purchases used, so both orders
        // belong to one login.
        HistoryActivity history = openHistory(parkings.home);
        waitUntil("both orders", () -> list(history).getChildCount() == 2);
        // Rows come newest first: the permit, bought after the parking stopped, is row 0 and the
        // parking is row 1.
        List<String> permit = texts(list(history).getChildAt(0));
        List<String> parked = texts(list(history).getChildAt(1));
        assertTrue(permit.toString(), permit.containsAll(List.of("Resident permit, Zone B - Gamlebyen", "kr 300,00")));
        // Prices are shown with a decimal comma and a "kr" prefix.
        assertTrue(parked.toString(), parked.containsAll(List.of("Parking, Brygga", "kr 10,40")));
    }

    @Test
    public void theHistoryLoadsTheSecondPageOnScroll() {
        // Each parking is 2 hours older than the one before, so Zone 100 is the newest and the
        // last one added is the oldest, which gives PAGE_SIZE + 3 orders in total.
        for (int i = 0; i < AccountBackend.PAGE_SIZE + 3; i++) {
            parking("Zone " + (100 + i), i * 2L, "card");
        }
        HistoryActivity history = openHistory();
        // Waiting for at least PAGE_SIZE items means page one has arrived, whatever more loading
        // the list may have started.
        waitUntil("page one", () -> list(history).getAdapter().getItemCount() >= AccountBackend.PAGE_SIZE);
        HistoryListAdapter adapter = (HistoryListAdapter) list(history).getAdapter();
        assertEquals("Zone 100", adapter.getHistoryItems().get(0).name);

        // Scrolling far past the end of the list is what asks for the next page.
        list(history).scrollBy(0, 100_000);
        waitUntil("page two", () -> list(history).getAdapter().getItemCount() == AccountBackend.PAGE_SIZE + 3);
        // The last item is Zone 100 + PAGE_SIZE + 2; the literal 112 fits only a PAGE_SIZE of 10.
        assertEquals("Zone 112", adapter.getHistoryItems().get(AccountBackend.PAGE_SIZE + 2).name);
        // Exactly two history requests were sent, one per page, so page one was not fetched again.
        assertEquals(2, Collections.frequency(app.server.requests(), "POST order/history"));

        // Replacing the items with an empty list must leave the adapter empty.
        adapter.replaceHistoryItems(List.of());
        assertTrue(adapter.getHistoryItems().isEmpty());
    }

    @Test
    public void aPaidOrdersDetailsShowItsReceiptAndTheReceiptIsSentToTheAddressTyped() {
        AccountBackend.Order order = parking("Torvet", 1, "card");
        // With a single order in the list, row 0 is that order.
        HistoryDetailsActivity details = openDetails(openHistory(), 0);
        assertEquals("Payment card", text(details, R.id.paidWithValue));
        assertEquals("Fredrikstad Parkering", text(details, R.id.providerNameView));

        clickAction(details, "receipt");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The send button stays disabled until an address is typed into the dialog's input.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The input is reached through the details activity's getInput(), not looked up in the
        // dialog's views.
        reachable(details.getInput()).setText("kari@example.no");
        reachable(dialog.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        waitUntil("the receipt", () -> !backend.user(account).receiptsSent.isEmpty());
        // The backend records each sent receipt as "<order id> -> <address>".
        assertEquals(order.id + " -> kari@example.no", backend.user(account).receiptsSent.get(0));
        // After sending, the address is also kept on the device in EmailAddressStore, and this
        // polls for it because the save may happen after the send.
        waitUntil("the address stored", () -> "kari@example.no".equals(new EmailAddressStore(details).getEmailAddress()));
    }

    @Test
    public void unpaidAndInvoicedOrdersOpenWithoutAReceipt() {
        AccountBackend.Order unpaid = parking("Torvet", 1, "card");
        // Clearing paidAt on the backend order, before the history is opened, makes it load as
        // unpaid.
        unpaid.paidAt = null;
        parking("Brygga", 5, "invoice");
        HistoryActivity history = openHistory();

        // Row 0 is the newer unpaid Torvet order, and row 1 is the invoiced Brygga order that
        // ended five hours ago.
        HistoryDetailsActivity unpaidDetails = openDetails(history, 0);
        // For both orders the "paid with" field is hidden, which text() reports as null.
        assertEquals(null, text(unpaidDetails, R.id.paidWithValue));
        assertFalse(actionTexts(unpaidDetails).toString(), actionTexts(unpaidDetails).toString().contains("receipt"));

        HistoryDetailsActivity invoiced = openDetails(history, 1);
        assertEquals(null, text(invoiced, R.id.paidWithValue));
        // The invoiced order's details still offer a receipt action, unlike the unpaid one.
        assertTrue(actionTexts(invoiced).toString(), actionTexts(invoiced).toString().contains("receipt"));
    }

    @Test
    public void aNoteAddedToAnOrderIsSavedAndShownOnTheItem() {
        AccountBackend.Order order = parking("Torvet", 1, "card");
        HistoryActivity history = openHistory();
        HistoryDetailsActivity details = openDetails(history, 0);

        // Tapping the note area starts AddNoteActivity for a result, which is opened from the
        // captured intent.
        click(details, R.id.historyNoteContainer);
        Intent noteRequest = nextIntent(details);
        AddNoteActivity note = open(AddNoteActivity.class, noteRequest);
        type(note, R.id.editText, "Customer visit");
        click(note, ParkoRoundedActionButton.class);
        // Returning the note screen's result to the details screen is what saves the note; the
        // backend order is checked right after this.
        returnResult(details, noteRequest, note);
        assertEquals("Customer visit", order.userNote);
        assertEquals("Customer visit", text(details, R.id.historyNoteText));

        // The details request is copied now, because it is the intent that launched the details
        // screen from the list.
        Intent detailsRequest = this.request;
        details.onBackPressed();
        // The details screen's result, returned to the list, updates the row's note without
        // reloading the history.
        returnResult(history, detailsRequest, details);
        HistoryListAdapter adapter = (HistoryListAdapter) list(history).getAdapter();
        assertEquals("Customer visit", adapter.getHistoryItems().get(0).userNote.getText());
    }

    @Test
    public void automaticReceiptsAreSwitchedOnAndSentToAnAddressChosenOnTheEmailScreen() {
        HistoryActivity history = openHistory();
        SwitchCompat autoSwitch = history.findViewById(R.id.autoEmailSwitch);
        // The settings request must reach the server and the store must hold the settings before
        // the switch is touched.
        waitUntil("the settings", () -> app.server.requests().contains("GET user/profile/settings"));
        waitUntil("the settings shown", () -> new UserSettingsStore(history).getUserSettings() != null);
        // Draining the main looper applies the loaded settings to the switch before the test
        // toggles it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Turning the switch on is sent to the backend at once, which the next line polls for.
        reachable(autoSwitch).setChecked(true);
        waitUntil("receipts on", () -> Boolean.TRUE.equals(backend.user(account).purchaseReceiptEnabled));

        waitUntil("the add e-mail row", () -> history.findViewById(R.id.addEmailTouchTarget).getVisibility() == View.VISIBLE);
        // With receipts on but no address, Back asks for one in a dialog instead of leaving.
        clickAction(history, history.getString(R.string.back)); // receipts on without an address: Back asks for one
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(), dialogTexts().contains(history.getString(R.string.order_history_no_email_dialog_title)));
        reachable(ask.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        request = nextIntent(history);
        EmailInputActivity input = open(EmailInputActivity.class, request);
        type(input, R.id.emailEditText, "kari@example");
        click(input, ParkoRoundedActionButton.class);
        // An address without a domain suffix is refused with the invalid e-mail dialog, and the
        // screen stays open.
        assertTrue(dialogTexts(), dialogTexts().contains(input.getString(R.string.register_error_invalid_email)));
        type(input, R.id.emailEditText, "kari@example.no");
        click(input, ParkoRoundedActionButton.class);
        // Only the valid address is returned to history, which then saves it to the backend.
        returnResult(history, request, input);

        waitUntil("the address saved", () -> "kari@example.no".equals(backend.user(account).receiptEmail));
        assertTrue(backend.user(account).purchaseReceiptEnabled);
        // A new e-mail screen, launched with a null argument, lists the address just used, so
        // exactly one address is remembered.
        EmailInputActivity again = open(EmailInputActivity.class, EmailInputActivity.Companion.createLaunchIntent(history, null));
        RecyclerView remembered = again.findViewById(R.id.emailsRecyclerView);
        assertEquals(1, remembered.getAdapter().getItemCount());
    }
}
