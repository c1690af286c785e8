package com.tortevio.aquarius.utils;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    /**
     * Holds only static helpers; the private constructor prevents instances.
     */
    private StringUtils() {
    }

    /**
     * Whitespace-only strings count as non-empty here; trimToNull treats them as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The trimmed value, or null when that is empty.
     */
    public static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
