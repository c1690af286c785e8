/*
 * Remembers whether the terms have been accepted as one boolean in the "termsPrefs" preferences
 * file, through a single lazily created shared instance.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;
import android.content.SharedPreferences;

public class AcceptTermsStore {

    private static final String KEY_HAS_ACCEPTED_TERMS = "KEY_HAS_ACCEPTED_TERMS";

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static AcceptTermsStore INSTANCE;

    private final SharedPreferences termsPreferences;

    private AcceptTermsStore(Context context) {
        termsPreferences = context.getSharedPreferences("termsPrefs", 0);
    }

    public static synchronized AcceptTermsStore getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new AcceptTermsStore(context);
        return INSTANCE;
    }

    public boolean hasAcceptedTerms() {
        return termsPreferences.getBoolean(KEY_HAS_ACCEPTED_TERMS, false);
    }

    public void setTermsAccepted(boolean isAccepted) {
        // commit writes to disk before returning; its success result is discarded.
        termsPreferences.edit().putBoolean(KEY_HAS_ACCEPTED_TERMS, isAccepted).commit();
    }
}
