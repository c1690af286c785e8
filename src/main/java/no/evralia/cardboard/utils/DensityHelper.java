package no.evralia.cardboard.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels to screen pixels for code that sizes views by hand.
 */
public class DensityHelper {

    /**
     * Returns the pixel size of dp on this screen, unrounded: 10 dp at 240 dpi is 15.0.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so the factor is densityDpi / 160; the float cast keeps 240 /
        // 160 at 1.5 instead of 1.
        return dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
