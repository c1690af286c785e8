/*
 * Persists the analytics consent choice as an int in a private SharedPreferences file, mapping it
 * to and from a three-state enum. Any missing or unrecognised stored value reads back as
 * UNDECIDED.
 */
package no.evralia.cardboard.firebaseanalytics;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebaseAnalyticsAgreementStore {

    public enum FirebaseAnalyticsAcceptanceState {
        UNDECIDED, YES, NO;

        /**
         * YES maps to 1 and NO to 0; UNDECIDED reaches the fall-through and returns 2. A null
         * state throws NullPointerException at the switch.
         */
        public static int getIntFromEnum(FirebaseAnalyticsAcceptanceState state) {
            switch (state) {
                case YES:
                    return 1;
                case NO:
                    return 0;
            }
            return 2;
        }

        /**
         * Inverse of getIntFromEnum, except that every value other than 0 or 1, such as 7, yields
         * UNDECIDED.
         */
        public static FirebaseAnalyticsAcceptanceState getEnumFromInt(int value) {
            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return YES;
            }
            return UNDECIDED;
        }
    }

    private SharedPreferences sharedPreferences;

    public FirebaseAnalyticsAgreementStore(Context context) {
        this.sharedPreferences = context.getSharedPreferences("FirebaseAnalyticsAgreementStore", Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory preferences at once, so a get() right after save() sees the
     * new value.
     */
    public void save(FirebaseAnalyticsAcceptanceState agreed) {
        sharedPreferences.edit().putInt("FIREBASE_ANALYTICS_AGREEMENT", FirebaseAnalyticsAcceptanceState.getIntFromEnum(agreed)).apply();
    }

    /**
     * When no key is stored yet the default 2 is read, so a fresh install reports UNDECIDED.
     */
    public FirebaseAnalyticsAcceptanceState get() {
        return FirebaseAnalyticsAcceptanceState.getEnumFromInt(
                sharedPreferences.getInt(
                        "FIREBASE_ANALYTICS_AGREEMENT",
                        FirebaseAnalyticsAcceptanceState.getIntFromEnum(FirebaseAnalyticsAcceptanceState.UNDECIDED)
                )
        );
    }
}
