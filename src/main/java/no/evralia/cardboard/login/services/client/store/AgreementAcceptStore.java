/*
 * Records acceptance per agreement, using the agreement id itself as the boolean key in the
 * "AgreementAcceptStore" preferences file.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AgreementAcceptStore {

    private final SharedPreferences sharedPrefs;

    public AgreementAcceptStore(Context context) {
        this.sharedPrefs = context.getSharedPreferences("AgreementAcceptStore", Context.MODE_PRIVATE);
    }

    public void setAgreementAccepted(String agreementId, boolean hasAccepted){
        sharedPrefs.edit().putBoolean(agreementId, hasAccepted).apply();
    }

    public boolean isAgreementAccepted(String agreementId) {
        // A null or empty id answers false without reading, and an id that was never saved also
        // reads false.
        return !TextUtils.isEmpty(agreementId) && sharedPrefs.getBoolean(agreementId, false);
    }
}
