package no.evralia.jumbotron.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the billboard host in private preferences, as ConnectionPersistor keeps the main API's
 * base URL; without a stored host the default is used.
 */
public class JumbotronConnectionPersistor {
    private static final String KEY_HOST = "KEY_HOST";
    /**
     * Used whenever no host has been stored.
     */
    private static final String DEFAULT_HOST = "https://api.vendor.example";
    private final SharedPreferences sharedPreferences;

    public JumbotronConnectionPersistor(Context context) {
        // The file name is a literal. Changing it loses every stored host and falls back to the
        // default.
        sharedPreferences = context.getSharedPreferences("JumbotronConnectionPersistor", Context.MODE_PRIVATE);
    }

    /**
     * Takes effect on the next request, since the host is read for every request.
     */
    public void updateHost(String host) {
        // apply() writes to disk later, but getHost sees the new value at once.
        sharedPreferences.edit().putString(KEY_HOST, host).apply();
    }

    public String getHost() {
        return sharedPreferences.getString(KEY_HOST, DEFAULT_HOST);
    }
}
