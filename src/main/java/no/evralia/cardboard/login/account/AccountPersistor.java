/*
 * Stores account credentials in a private SharedPreferences file and answers whether the user is
 * logged in or can re-authenticate. save writes all four values in a single edit, while setToken
 * and setActiveServiceId change one value each. Every write uses apply, so it reaches disk
 * asynchronously but later reads through the same preferences see it at once.
 */
package no.evralia.cardboard.login.account;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPersistor {

    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    private static final String KEY_ACTIVE_SERVICE_ID = "KEY_ACTIVE_SERVICE_ID";

    private final SharedPreferences sharedPrefs;

    public AccountPersistor(Context context) {
        sharedPrefs = context.getSharedPreferences("AccountPersistor.xml", Context.MODE_PRIVATE);
    }

    public void save(AccountDetails details) {
        // putString with a null value removes that key, so saving details with a null token leaves
        // hasToken false.
        sharedPrefs.edit()
                .putLong(KEY_USER_ID, details.getUserId())
                .putString(KEY_TOKEN, details.getToken())
                .putString(KEY_REFRESH_TOKEN, details.getRefreshToken())
                .putString(KEY_ACTIVE_SERVICE_ID, details.getActiveServiceId())
                .apply();
    }

    public Long getUserId() {
        // 0 means "not stored" here, so a real user id of 0 would come back as null.
        long userId = sharedPrefs.getLong(KEY_USER_ID, 0);
        return userId == 0 ? null : userId;
    }

    public boolean hasToken() {
        return getToken() != null;
    }

    public String getToken() {
        return sharedPrefs.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        // Passing null removes the key, so after setToken(null), hasToken and isLoggedIn return
        // false.
        if (token != null) {
            sharedPrefs.edit().putString(KEY_TOKEN, token).apply();
        } else {
            sharedPrefs.edit().remove(KEY_TOKEN).apply();
        }
    }

    public boolean hasRefreshToken() {
        return getRefreshToken() != null;
    }

    public String getRefreshToken() {
        return sharedPrefs.getString(KEY_REFRESH_TOKEN, null);
    }

    public void setActiveServiceId(String activeServiceId) {
        sharedPrefs.edit().putString(KEY_ACTIVE_SERVICE_ID, activeServiceId).apply();
    }

    public boolean hasActiveServiceId() {
        return getActiveServiceId() != null;
    }

    public String getActiveServiceId() {
        return sharedPrefs.getString(KEY_ACTIVE_SERVICE_ID, null);
    }

    public boolean isLoggedIn() {
        // Requires all three of token, active service id and user id; the refresh token does not
        // count here.
        return hasToken() && hasActiveServiceId() && getUserId() != null;
    }

    public void deleteCredentials() {
        // clear removes every key in this file, including the refresh token, so canReAuthenticate
        // returns false afterwards.
        sharedPrefs.edit().clear().apply();
    }

    public boolean canReAuthenticate() {
        return hasRefreshToken();
    }

}
