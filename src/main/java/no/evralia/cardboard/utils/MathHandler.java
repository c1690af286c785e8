package no.evralia.cardboard.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small number helpers.
 */
public class MathHandler {

    /**
     * Rounds value half up to the given number of decimal places, e.g. 12.345 to 2 places is
     * 12.35.
     */
    public static double round(double value, int places) {
        // valueOf goes through the double's decimal string, so 12.345 rounds as written.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
