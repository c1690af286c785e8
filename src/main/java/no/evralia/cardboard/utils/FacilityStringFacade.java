/*
 * Reads the localized word for a facility from string resources in singular, lowercase, lowercase
 * definite and plural forms.
 */
package no.evralia.cardboard.utils;

import android.content.Context;

import no.evralia.parko.fredrikstad.R;

public class FacilityStringFacade {

    public static String getSingular(Context context) {
        return context.getString(R.string.facility);
    }

    public static String getSingularLower(Context context) {
        // toLowerCase without a Locale argument uses the device's default locale for the case
        // mapping.
        return getSingular(context).toLowerCase();
    }

    public static String getSingularDefiniteLower(Context context) {
        return getSingularDefinite(context).toLowerCase();
    }

    /**
     * The definite form is only reachable lowercased, through getSingularDefiniteLower.
     */
    private static String getSingularDefinite(Context context) {
        return context.getString(R.string.facility_definite);
    }

    public static String getPlural(Context context) {
        return context.getString(R.string.facilities);
    }
}
