/*
 * Lowers a color's alpha by a percentage and keeps its RGB channels unchanged.
 */
package no.evralia.cardboard.utils.color;

import android.graphics.Color;

public class ColorModifier {

    public static int setTransparency(int color, int percentage) {
        // Alpha 255 with percentage 40 gives 255 * 0.6 = 153; 0 keeps the alpha, and 100 makes the
        // color fully transparent.
        return Color.argb((int) (Color.alpha(color) * ((100 - percentage) / 100f)), Color.red(color), Color.green(color), Color.blue(color));
    }

}
