package no.evralia.cardboard;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;

import no.evralia.cardboard.notify.NotificationChannelCreator;
import no.evralia.cardboard.utils.PatchApplier;

/**
 * The application: sets up Firebase from its resource options, the notification channels and the
 * upgrade patches, and hands the application context to the stores that have no other. Its Hilt
 * base builds the component that injects the history screens.
 */
public class ParkoApplication extends Hilt_ParkoApplication {

    /**
     * Null until onCreate sets it.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so injection has already run by then.
        context = getApplicationContext();
        FirebaseApp.initializeApp(this);
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCreator.INSTANCE.create(this, NotificationManagerCompat.from(this));
        }
        // Runs last, after Firebase and the channels are set up.
        PatchApplier.applyPatchesIfUpgraded(this);
    }
}
