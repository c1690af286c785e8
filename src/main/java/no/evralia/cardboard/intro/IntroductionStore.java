/*
 * Persists the identifier of the introduction shown, as a string in a private SharedPreferences
 * file, written asynchronously via apply.
 */
package no.evralia.cardboard.intro;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroductionStore {

    private final SharedPreferences sharedPrefs;

    public IntroductionStore(Context context) {
        this.sharedPrefs = context.getSharedPreferences("IntroductionStore", Context.MODE_PRIVATE);
    }

    public void setIntroId(String val) {
        sharedPrefs.edit().putString("KEY_INTRO_ID", val).apply();
    }
}
