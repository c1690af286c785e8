/*
 * Sizes a LinearLayout so it fills the width and keeps a drawable's aspect ratio, using the screen
 * width from the activity's default display.
 */
package no.evralia.cardboard.utils;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

public class LayoutResizer {
    public static void configureLinearLayoutDimensions(FragmentActivity activity, LinearLayout linearLayout, Drawable drawable) {
        // The cast requires the layout's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Height is screen width times the drawable's height/width ratio: a 1080 px wide screen
        // and a 400x200 drawable give 1080 * 0.5 = 540 px.
        layoutParams.height = (int) (displayMetrics.widthPixels * getRatioFromDrawable(drawable));
        linearLayout.setLayoutParams(layoutParams);
    }

    private static double getRatioFromDrawable(Drawable drawable) {
        double width = drawable.getIntrinsicWidth();
        double height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1 for both sides, which gives a ratio of
        // 1.0, so the layout becomes square.
        return height / width;
    }
}
