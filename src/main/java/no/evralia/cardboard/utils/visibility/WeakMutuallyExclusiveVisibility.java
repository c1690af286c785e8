/*
 * Does the same one-visible, rest-GONE switching as MutuallyExclusiveVisibility, but holds each
 * view through a WeakReference so that registering it does not keep it from being garbage
 * collected.
 */
package no.evralia.cardboard.utils.visibility;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeakMutuallyExclusiveVisibility {

    private List views = new ArrayList();

    public void addView(View view) {
        views.add(new WeakReference(view));
    }

    public void setVisibleView(View visibleView) {
        for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
            WeakReference reference = (WeakReference) iterator.next();
            View view = (View) reference.get();
            // A collected view comes back as null and is skipped, but its reference stays in the
            // list.
            if (view != null) {
                view.setVisibility(view == visibleView ? View.VISIBLE : View.GONE);
            }
        }
    }
}
