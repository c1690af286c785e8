/*
 * The flag is stored under the bare parking id and the time under the id plus the suffix
 * TIMESTAMP, so both share one file without clashing. Writes use apply, which updates memory at
 * once and persists in the background.
 */
package no.evralia.cardboard.main.parking.active;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores per-parking extension flags and timestamps in shared preferences, keyed by the parking id.
 */
public class ExtendParkingStore {

    private final SharedPreferences sharedPrefs;

    public ExtendParkingStore(Context context) {
        sharedPrefs = context.getSharedPreferences("ExtendParkingStore", Context.MODE_PRIVATE);
    }

    public void setDidExtend(String parkingId, boolean didExtend) {
        sharedPrefs.edit().putBoolean(parkingId, didExtend).apply();
    }

    public boolean getDidExtend(String parkingId) {
        // Ids never written read as false.
        return sharedPrefs.getBoolean(parkingId, false);
    }

    public void setExtendTimeStamp(String parkingId) {
        sharedPrefs.edit().putLong(parkingId + "TIMESTAMP", System.currentTimeMillis()).apply();
    }

    public long getExtentTimeStamp(String parkingId) {
        // Returns 0 when no timestamp has been stored for the id.
        return sharedPrefs.getLong(parkingId + "TIMESTAMP", 0);
    }
}
