package no.evralia.cardboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        GreenDaoSessionProvider.uninitialize();
    }

    /** Logs in through the app's own screens and returns the StartupActivity that follows. */
    public StartupActivity logIn(String phone) {
        LoginActivity login = follow(open(StartupActivity.class), LoginActivity.class);
        type(login, R.id.loginPhoneNumber, phone);
        click(login, R.id.loginPhoneNumberSubmitButton);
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
        FirebaseMessaging.getInstance();
        Field field = FirebaseMessaging.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId), token, "1");
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the activity to start another one, checks its type and opens it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("Expected " + expected.getName() + " but " + next[0].getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    /** The form has just opened the text input screen: types the text there and hands it back to the form. */
    public static void enterText(Activity form, String text) {
        Intent request = nextIntent(form);
        TextInputActivity input = open(TextInputActivity.class, request);
        type(input, R.id.editText, text);
        click(input, ParkoRoundedActionButton.class);
        returnResult(form, request, input);
    }

    /** Clicks a view, or the part of a compound button that takes the click. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        View target = clickable(view);
        assertNotNull("nothing to click in " + view, target);
        target.performClick();
    }

    /** Clicks the first view of this type on the screen. */
    public static void click(Activity activity, Class<? extends View> type) {
        View view = find(activity.getWindow().getDecorView(), type);
        assertNotNull("no " + type.getSimpleName() + " on screen", view);
        clickable(view).performClick();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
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
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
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
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View close = dialogs.get(i).findViewById(no.evralia.parko.fredrikstad.R.id.closeButton);
            if (dialogs.get(i).isShowing() && close != null) {
                clickable(close).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no error dialog on screen");
    }

    /** Hands the result a finished activity set back to the activity that started it for one. */
    public static void returnResult(Activity caller, Intent request, Activity callee) {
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
