/*
 * Converts density-independent pixels to device pixels using the display density of the given
 * resources.
 */
package com.tortevio.aquarius.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class DisplayUtils {
	
	public static int dpToPixels (Resources resources, int dps) {
		
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// The cast truncates, e.g. 3 dp at density 1.5 gives 4.5, returned as 4.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dps,
				displayMetrics);
		
	}
}
