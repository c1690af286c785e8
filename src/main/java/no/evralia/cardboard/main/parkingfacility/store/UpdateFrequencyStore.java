/*
 * Keeps one last-update timestamp per string id in a private SharedPreferences file, so callers
 * can see when each item was refreshed.
 */
package no.evralia.cardboard.main.parkingfacility.store;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateFrequencyStore {
    protected final SharedPreferences sharedPrefs;

    public UpdateFrequencyStore(Context context) {
        sharedPrefs = context.getSharedPreferences(
                "UpdateFrequencyStore", Context.MODE_PRIVATE);
    }

    public void setUpdateTime(String id, long timestamp) {
        sharedPrefs.edit().putLong(id, timestamp).apply();
    }

    public long getLastUpdateTimestamp(String id) {
        // An id that was never stored returns 0.
        return sharedPrefs.getLong(id, 0);
    }

}
