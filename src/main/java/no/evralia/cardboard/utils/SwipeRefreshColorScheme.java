/*
 * Supplies the color resource IDs for a swipe-to-refresh indicator; here that is only the accent
 * color.
 */
package no.evralia.cardboard.utils;

import androidx.annotation.ColorRes;

import no.evralia.parko.fredrikstad.R;

public class SwipeRefreshColorScheme {

    public static @ColorRes
    int[] create() {
        return new int[]{R.color.colorAccent};
    }
}
