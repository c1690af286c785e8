/*
 * Stands in for the phone's launcher: starts the stand-in backend, points the app at it, opens
 * the manifest's LAUNCHER activity under Robolectric, prints the texts the screen shows and saves
 * a picture of it to target/screen.png. Run it with the README's start command.
 */
package no.evralia.standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import no.evralia.cardboard.comm.ConnectionPersistor;
import no.evralia.jumbotron.comm.JumbotronConnectionPersistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            new ConnectionPersistor(RuntimeEnvironment.getApplication()).updateBaseUrl(server.baseUrl());
            new JumbotronConnectionPersistor(RuntimeEnvironment.getApplication()).updateHost(server.mainScreen.billboardHost());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // Only the first activity that answers the LAUNCHER intent is opened, whereas a
            // phone's launcher shows every such activity and opens the one the user taps.
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
            Activity shown = follow(activity);
            View root = shown.getWindow().getDecorView();
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            printTexts(root);
            save(root, "target/screen.png");
        } finally {
            server.stop();
        }
    }

    /** Lets the app's background work finish and opens the activities it starts, as the system would. */
    private static Activity follow(Activity activity) throws Exception {
        // Unlike Android, which keeps running the main looper and opens each started activity as
        // soon as it is started, this loop follows at most 10 starts. It opens each one only after
        // about a second, which is 50 idles of the main looper 20 ms apart. It reads only the
        // newest activity's next started intent, so anything still pending after that is not
        // followed.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 50; j++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, String file) throws Exception {
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
