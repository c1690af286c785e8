/*
 * Builds a PushFacade from PushData assembled from the sender ID string resource, the stored
 * account user ID and a persistent device ID.
 */
package no.evralia.cardboard.push.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.UUID;

import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.parko.fredrikstad.R;

public class PushFacadeFactory {
    public static PushFacade create(Context context) {
        PushData pushData = createPushData(context);
        return new PushFacade(context, pushData);
    }

    private static PushData createPushData(Context context) {
        PushData pushData = new PushData();
        pushData.gcmSenderId = context.getString(R.string.gcm_defaultSenderId);
        pushData.userId = getUserId(context);
        pushData.deviceId = getDeviceId(context);
        return pushData;
    }

    private static String getUserId(Context context) {
        AccountPersistor accountPersistor = new AccountPersistor(context);
        Long userId = accountPersistor.getUserId();
        // A missing stored ID stays null rather than becoming the string "null".
        return userId != null ? String.valueOf(userId) : null;
    }

    /**
     * The device ID is read from default shared preferences. On the first call it falls back to
     * ANDROID_ID, then to a random UUID, and the result is saved so later calls return the same
     * value. The save uses apply, which writes asynchronously.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = sharedPreferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
            sharedPreferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }
}
