/*
 * Receives Firebase push messages, turns each data map into a PushMessage and hands it to a
 * PushMessageHandler created in onCreate. Token refresh is inherited from the superclass.
 */
package no.evralia.cardboard.push;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;

import no.evralia.cardboard.push.message.PushMessage;
import no.evralia.cardboard.push.message.PushMessageFactory;
import no.evralia.cardboard.push.message.PushMessageHandler;
import no.evralia.cardboard.push.register.GcmTokenRefreshService;

public class ParkoGcmListenerService extends GcmTokenRefreshService {
    private PushMessageHandler pushMessageHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        pushMessageHandler = new PushMessageHandler(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushMessage pushMessage = PushMessageFactory.buildFromMap(message.getData());
        // Drops messages whose type could not be resolved or whose required ID was missing,
        // because the handler throws on a null event.
        if (pushMessage == null || pushMessage.pushEvent == null) {
            return;
        }

        // Handling failures are printed and reported to Crashlytics instead of propagating out of
        // the messaging callback.
        try {
            pushMessageHandler.handlePushMessage(pushMessage);
        } catch(Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
