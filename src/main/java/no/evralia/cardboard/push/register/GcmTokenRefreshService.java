/*
 * Messaging service base that re-registers the push token with the backend each time Firebase
 * issues a new one. Registration failures are reported to Crashlytics, and the new token is not
 * passed along.
 */
package no.evralia.cardboard.push.register;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;

public class GcmTokenRefreshService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        refreshAllTokens();
    }

    private void refreshAllTokens() {
        PushFacade pushFacade = PushFacadeFactory.create(this);
        try {
            pushFacade.registerToken();
        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
