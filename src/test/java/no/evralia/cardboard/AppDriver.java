package no.evralia.cardboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import no.evralia.cardboard.comm.ConnectionPersistor;
import no.evralia.cardboard.db.GreenDaoSessionProvider;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.utils.TextInputActivity;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app under Robolectric against the stand-in server, as a user and the system would. */
public final class AppDriver {

    public final StandInServer server;

    public AppDriver() throws Exception {
        // AndroidViewModelFactory keeps the first Application it is given in a static field; a
        // device has one Application per process, but each test has its own, so it is dropped here.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        server = new StandInServer().start();
        new ConnectionPersistor(RuntimeEnvironment.getApplication()).updateBaseUrl(server.baseUrl());
    }

    /** Stops the stand-in and closes this test's database, as the process ending would. */
    public void stop() {
        server.stop();
        // Closed after the server stops, so that no request is still writing to the database.
        GreenDaoSessionProvider.uninitialize();
    }

    /** Logs in through the app's own screens and returns the StartupActivity that follows. */
    public StartupActivity logIn(String phone) {
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, phone);
        click(login, R.id.loginPhoneNumberSubmitButton);
        // Submitting the number goes to the server, so the code field appears only later.
        waitUntil("the code screen", () -> login.findViewById(R.id.loginVerifyCodeInputLayout) != null);
        type(login, R.id.loginVerifyCodeInputLayout, server.lastCode(phone));
        click(login, R.id.loginSubmitCode);
        return follow(login, StartupActivity.class);
    }

    /**
     * Firebase's part, as on a device that has registered with it: the push token it issued,
     * saved in Firebase Messaging's own token store (the default app, with the version code 1).
     */
    public static void firebaseIssuesToken(String token) throws Exception {
        // Makes sure the instance exists, so the static store read below is set.
        FirebaseMessaging.getInstance();
        Field field = FirebaseMessaging.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId), token, "1");
    }

    /** The user lets the app use the device's position, location is on (satellites and network) and the device is here. */
    public static void standAt(double latitude, double longitude) {
        android.app.Application context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = Shadows.shadowOf(context.getSystemService(LocationManager.class));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        // Stamped with the current wall-clock and elapsed times, so the fix reads as fresh.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.simulateLocation(here);
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up and fails the test after 30 seconds.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so posted work runs first. A condition that
            // already holds returns without sleeping.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            letBackgroundWorkRun();
        }
        fail("Timed out waiting for " + what);
    }

    private static void letBackgroundWorkRun() {
        try {
            // The 20 ms pause lets real background threads, such as network and database work,
            // move on between looper rounds.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so callers need not declare InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the activity to start another one, checks its type and opens it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call waits for a newer
        // start. The array lets the lambda store it.
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("Expected " + expected.getName() + " but " + next[0].getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        // The reachability check runs before typing, so text never goes into a field a user could
        // not see.
        reachable(view).setText(text);
    }

    /** The form has just opened the text input screen: types the text there and hands it back to the form. */
    public static void enterText(Activity form, String text) {
        // The request is kept so the result can be delivered against the same intent.
        Intent request = nextIntent(form);
        TextInputActivity input = open(TextInputActivity.class, request);
        type(input, R.id.editText, text);
        // The first visible ParkoRoundedActionButton is taken as the submit button.
        click(input, ParkoRoundedActionButton.class);
        returnResult(form, request, input);
    }

    /** Clicks a view, or the part of a compound button that takes the click. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        click(view);
    }

    /** Swipes the main screen's menu drawer open from the screen's edge. */
    public static void openDrawer(Activity main) {
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
    }

    /** Opens the main screen's menu drawer and clicks an item in it. */
    public static void clickInDrawer(Activity main, int item) {
        openDrawer(main);
        click(main, item);
    }

    /** Clicks a view, or the part of it that takes the click, where a user could tap it. */
    public static void click(View view) {
        View target = clickable(view);
        assertNotNull("nothing to click in " + view, target);
        reachable(target).performClick();
    }

    /**
     * Fails unless a user could reach the view: the window laid out at the start command's screen
     * size (1080 x 1920), the view shown, with a size, and inside the window once the scroll views
     * holding it have scrolled to it. Like a user, it gives a screen that is still loading a while
     * to show the view.
     */
    public static <T extends View> T reachable(T view) {
        View root = view.getRootView();
        if (!root.isLaidOut()) {
            // Idled once only when nothing has been laid out yet.
            ShadowLooper.idleMainLooper(); // a window just opened: its first frame
        }
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // A root without layout params is treated as filling the screen on both sides.
            ViewGroup.LayoutParams window = root.getLayoutParams() != null ? root.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Without forceLayout, measure may reuse the results cached for the same specs and
            // miss views that changed since.
            layOutAgain(root);
            root.measure(spec(1080, window.width), spec(1920, window.height));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            String problem = !view.isShown() ? "is not shown"
                    : view.getWidth() <= 0 || view.getHeight() <= 0 ? "has no size" : null;
            if (problem == null) {
                break;
            }
            // Fails only after 30 seconds of retrying a view that is hidden or has no size.
            if (System.currentTimeMillis() > end) {
                fail(where(view, problem));
            }
            ShadowLooper.idleMainLooper();
            letBackgroundWorkRun();
        }
        // immediate is true, so scroll parents jump to the view and insideWindow sees the final
        // positions.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!insideWindow(view)) {
            fail(where(view, "lies outside the window"));
        }
        return view;
    }

    /** Marks every view for measuring and layout, as the system does for a new window size. */
    private static void layOutAgain(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            layOutAgain(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The view, what is wrong with it, and the views it lies in with their places and sizes. */
    private static String where(View view, String problem) {
        StringBuilder text = new StringBuilder(view + " " + problem);
        // Walks up until the parent is no longer a View, which is the window's root.
        for (View in = view; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            text.append("\n  in ").append(in.getClass().getSimpleName()).append(" at ").append(in.getLeft()).append(',')
                    .append(in.getTop()).append(", ").append(in.getWidth()).append('x').append(in.getHeight());
        }
        return text.toString();
    }

    /**
     * Whether the whole view lies inside each of its parents as they are scrolled, up to the
     * window, or as much of it as a parent smaller than the view can show (the system's own check,
     * getGlobalVisibleRect, clips to the device's window size).
     */
    private static boolean insideWindow(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            // Moves the rectangle into the parent's coordinates, less the parent's scroll. For
            // example, top 500 with a scroll of 300 gives 200.
            rect.offset(Math.round(child.getLeft() + child.getTranslationX()) - parent.getScrollX(),
                    Math.round(child.getTop() + child.getTranslationY()) - parent.getScrollY());
            // A view bigger than its parent only has to fill the parent. For example, a view 3000
            // tall in a 1920 parent needs 1920 visible.
            int width = Math.min(rect.width(), parent.getWidth());
            int height = Math.min(rect.height(), parent.getHeight());
            // intersect clips the rectangle to the parent. It fails when nothing overlaps or when
            // less than the required part is left.
            if (!rect.intersect(0, 0, parent.getWidth(), parent.getHeight()) || rect.width() < width || rect.height() < height) {
                return false;
            }
        }
        return true;
    }

    /** A window's side as the system measures it: wrapping its content up to the screen, or filling it. */
    private static int spec(int size, int windowSide) {
        // WRAP_CONTENT gives AT_MOST the screen size. Any other value, including a fixed size,
        // gives EXACTLY the screen size.
        return View.MeasureSpec.makeMeasureSpec(size,
                windowSide == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
    }

    /** Clicks the first view of this type on the screen. */
    public static void click(Activity activity, Class<? extends View> type) {
        View view = find(activity.getWindow().getDecorView(), type);
        assertNotNull("no " + type.getSimpleName() + " on screen", view);
        click(view);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // Only the view's own visibility is checked; children of a hidden parent are still
        // searched.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view of this type in the tree, the root included. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Unlike find, visibility is ignored here.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of the dialogs on screen, or null when none is showing. */
    public static String dialogTexts() {
        StringBuilder texts = new StringBuilder();
        // getShownDialogs also lists dialogs shown earlier and since dismissed, hence the
        // isShowing check.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        // Returns null rather than an empty string when no visible text was found.
        return texts.length() == 0 ? null : texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Presses the close button of the newest error dialog on screen. */
    public static void closeDialog() {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // The newest dialog comes last, so the list is scanned from the end. Dialogs without a
        // close button are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View close = dialogs.get(i).findViewById(no.evralia.parko.fredrikstad.R.id.closeButton);
            if (dialogs.get(i).isShowing() && close != null) {
                click(close);
                // Idled so the dismissal has run before the caller checks the screen.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no error dialog on screen");
    }

    /** Hands the result a finished activity set back to the activity that started it for one. */
    public static void returnResult(Activity caller, Intent request, Activity callee) {
        // Waits for the finish, so the result code and intent are final.
        waitUntil(callee.getClass().getSimpleName() + " to finish", callee::isFinishing);
        Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view, or the first view inside it, that takes clicks; null when none does. */
    public static View clickable(View view) {
        // Only views with a listener count, searched depth-first in child order.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
