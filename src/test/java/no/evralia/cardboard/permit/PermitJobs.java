/*
 * Base class for the permit tests. Each test gets a fresh AppDriver and products backend in setUp,
 * and tearDown stops the driver. The user steps walk the purchase flow screen by screen: home logs
 * in, then openShop, openProduct and selectAndContinue each start the next activity from the
 * intent the previous one fired, and toSummary, buyAndGoToTheProvider and returnFromProvider carry
 * it through payment. openNext stores each started activity's intent and controller in two maps,
 * which backHome and returnFromProvider read later, so screens must be opened through openNext for
 * those steps to work. await moves the main looper on a frame per poll and adds the server's
 * request log to a timeout's message.
 */
package no.evralia.cardboard.permit;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.clickable;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.main.product.summary.ui.PaymentSummaryActivity;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.input.field.InputFieldDefinition;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity;
import no.evralia.cardboard.main.vehicle.Vehicle;
import no.evralia.cardboard.main.vehicle.VehicleBundleManager;
import no.evralia.cardboard.view.VehiclePicker;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ProductsBackend;

import no.evralia.standin.StandInServer.Account;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps for the permit, shop and waitlist jobs (and others that buy a permit): log in, open screens, hand results back, wait. */
public abstract class PermitJobs {

    /**
     * The number every login uses and that account() looks up.
     */
    protected static final String PHONE = "+4791234567";
    protected AppDriver app;
    protected ProductsBackend products;
    /**
     * Maps each activity opened through openNext to the intent that started it, so its result can
     * be returned to the screen below under the same request.
     */
    final Map<Activity, Intent> requests = new HashMap<>();
    /**
     * Maps each activity opened through openNext to its Robolectric controller, used to deliver
     * new intents or to recreate the screen.
     */
    final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Built on the same server as app, so permits and orders put on the backend are what the
        // app fetches.
        products = ProductsBackend.of(app.server);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    protected Account account() {
        // Looks the account up on the server by PHONE each time it is called.
        return app.server.registeredAccount(PHONE);
    }

    // ---- the user's steps ----

    protected MainActivity home() {
        // Called before logging in, and its result is discarded.
        account();
        return follow(app.logIn(PHONE), MainActivity.class);
    }

    protected PermitPageActivity openShop(MainActivity main) {
        // Home's content arrives over later frames, so the button is awaited before it is clicked.
        await("the shop button", () -> withText(main, "Buy a permit") != null);
        clickText(main, "Buy a permit");
        return openNext(main, PermitPageActivity.class);
    }

    ProductConfigurationActivity openProduct(PermitPageActivity shop, String title) {
        await(title + " in the shop", () -> withText(shop, title) != null);
        clickText(shop, title);
        return formOf(openNext(shop, ProductConfigurationActivity.class));
    }

    <T extends Activity> T formOf(T activity) {
        // A form counts as ready once a VehiclePicker is in its view tree, because pickPlate
        // clicks that picker.
        await("the form", () -> find(activity.getWindow().getDecorView(), VehiclePicker.class) != null);
        return activity;
    }

    /** Taps the plate field and returns the plate as the vehicle screen does. */
    protected void pickPlate(Activity product, String plate) {
        click(product, VehiclePicker.class);
        // Clicking the picker makes the screen fire an intent. Its input field definition is read
        // back so the result names the same field.
        Intent request = nextIntent(product);
        InputFieldDefinition definition = (InputFieldDefinition) request.getSerializableExtra("EXTRA_INPUT_FIELD_DEFINITION");
        // Builds the result bundle from a default vehicle with this plate and the requested field
        // definition.
        Intent result = new Intent().putExtras(VehicleBundleManager.createBundle(Vehicle.createDefault(product, plate), definition));
        // Delivers RESULT_OK for the captured request, as if the vehicle screen had finished,
        // without ever starting that screen.
        Shadows.shadowOf(product).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Continue on the product form: the price is fetched and the summary opens. */
    protected PaymentSummaryActivity toSummary(ProductConfigurationActivity product) {
        clickText(product, product.getString(R.string.action_button_text_continue));
        return openNext(product, PaymentSummaryActivity.class);
    }

    /** Each screen of the purchase hands its result back to the one below, down to home. */
    void backHome(MainActivity main, PermitPageActivity shop, ProductConfigurationActivity product, PaymentSummaryActivity summary) {
        // Goes from the top screen down: summary to product, product to shop, then shop to home.
        // Each call uses the intent that opened the upper screen.
        returnResult(product, requests.get(summary), summary);
        returnResult(shop, requests.get(product), product);
        returnResult(main, requests.get(shop), shop);
    }

    /** Opens a page, selects an element and continues to its product. */
    protected ProductConfigurationActivity selectAndContinue(PermitPageActivity shop, String page, String element) {
        await(page + " in the shop", () -> withText(shop, page) != null);
        clickText(shop, page);
        await(element + " on the next page", () -> withText(shop, element) != null);
        clickText(shop, element);
        clickText(shop, shop.getString(R.string.action_button_text_continue));
        return formOf(openNext(shop, ProductConfigurationActivity.class));
    }

    /** Confirms with the one card the user has: the order is made and the provider's page opens. */
    protected String buyAndGoToTheProvider(PaymentSummaryActivity summary) {
        // Buy is pressed only once the selected payment option takes clicks, which the flow treats
        // as the card being loaded.
        await("the card chosen", () -> summary.findViewById(R.id.selectedPaymentOption).hasOnClickListeners());
        clickText(summary, "Buy");
        // The order opens the provider's page as an ACTION_VIEW intent. Its data carries the
        // orderId, which is then checked against the backend's order state.
        Intent browser = nextIntent(summary);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String orderId = browser.getData().getQueryParameter("orderId");
        assertEquals(ProductsBackend.OrderState.AWAITING_PAYMENT, products.order(orderId).state);
        return orderId;
    }

    /** The provider's page ends at the app's return link, which the system hands to the open summary. */
    protected void returnFromProvider(PaymentSummaryActivity summary, String orderId) {
        // Calling newIntent on the stored controller delivers the return link to the same summary
        // instance, like a link that arrives while the screen is open. The link carries the
        // order's id as its orderId parameter.
        controllers.get(summary).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("parko://fredrikstad?orderId=" + orderId)));
    }

    // ---- helpers ----

    /** Waits as the device would: the clock moves on a frame at a time, so layouts and animations run. */
    protected void await(String what, BooleanSupplier condition) {
        try {
            waitUntil(what, () -> {
                // 16 ms is about one frame at 60 Hz. Each poll moves the main looper on by that
                // much, then checks the condition.
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            // Rethrows with the server's request log appended and keeps the original error as the
            // cause.
            throw new AssertionError(e.getMessage() + "; requests: " + app.server.requests(), e);
        }
    }

    <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        // Fails if the last intent from the screen does not target the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start, resume and visible, as launching
        // it would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T next = controller.get();
        requests.put(next, intent);
        controllers.put(next, controller);
        return next;
    }

    static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    static TextView withText(View view, String text) {
        // Views that are invisible or gone are skipped together with all their children, so hidden
        // text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, ignoring case, so "Buy" does not match "Buy a permit".
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth-first in child order, and the first match wins.
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view around this text that takes clicks (a button's text may sit beside its touch area). */
    static void clickText(Activity activity, String text) {
        View view = withText(activity, text);
        assertNotNull("no '" + text + "' on screen", view);
        clickIn(view);
    }

    /** Clicks the nearest view around this one that takes clicks. */
    static void clickIn(View view) {
        // The label is taken before the loop for the failure message, because view is reassigned
        // while climbing.
        String text = String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view);
        View target = null;
        while (target == null) {
            target = clickable(view);
            // Fails only when this view is not clickable and it has no parent View to try next, so
            // the loop cannot spin at the root.
            assertTrue("nothing takes the click on '" + text + "'", target != null || view.getParent() instanceof View);
            view = view.getParent() instanceof View ? (View) view.getParent() : view;
        }
        reachable(target).performClick();
    }
}
