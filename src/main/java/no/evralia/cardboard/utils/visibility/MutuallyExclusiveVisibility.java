/*
 * Keeps a list of registered views and shows one of them while hiding the rest. The hidden views
 * are either taken out of layout (GONE) or keep their space (INVISIBLE). Views are held by strong
 * references, so they stay reachable for as long as this object is.
 */
package no.evralia.cardboard.utils.visibility;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MutuallyExclusiveVisibility {

    private List views = new ArrayList();

    public void addView(View view) {
        views.add(view);
    }

    public void setVisibleView(View visibleView) {
        for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
            View view = (View) iterator.next();
            // The match is by identity, so passing a view that was never added hides every
            // registered view.
            view.setVisibility(view == visibleView ? View.VISIBLE : View.GONE);
        }
    }

    public void setOneViewVisibleAndRestInvisible(View visibleView) {
        for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
            View view = (View) iterator.next();
            view.setVisibility(view == visibleView ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
