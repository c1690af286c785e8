/*
 * Remembers one timestamp in milliseconds in a private preferences file, under a single fixed key.
 */
package no.evralia.cardboard.main.servicemessage.store;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceMessageUpdatedAtStore {
    private static final String KEY_UPDATED_AT_MILLIS = "KEY_UPDATED_AT_MILLIS";
    private final SharedPreferences sharedPreferences;

    public ServiceMessageUpdatedAtStore(Context context) {
        sharedPreferences = context.getSharedPreferences("ServiceMessageUpdatedAt", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory value at once and writes it to disk asynchronously. A null
     * argument throws when it is unboxed to long.
     */
    public void setUpdatedAt(Long updatedAtMillis) {
        sharedPreferences.edit().putLong(KEY_UPDATED_AT_MILLIS, updatedAtMillis).apply();
    }

    /**
     * Returns 0 when no value has been stored yet.
     */
    public Long getUpdatedAt() {
        return sharedPreferences.getLong(KEY_UPDATED_AT_MILLIS, 0L);
    }
}
