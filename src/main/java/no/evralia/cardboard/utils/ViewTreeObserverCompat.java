/*
 * Detaches a global-layout listener from the view's current ViewTreeObserver.
 */
package no.evralia.cardboard.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewTreeObserverCompat {
    public static void removeOnGlobalLayoutListener(View targetView, ViewTreeObserver.OnGlobalLayoutListener listener) {

        // The observer is fetched at removal time because a view's observer can be replaced when
        // the view attaches to a window.
        ViewTreeObserver viewTreeObserver = targetView.getViewTreeObserver();

        viewTreeObserver.removeOnGlobalLayoutListener(listener);
    }
}
