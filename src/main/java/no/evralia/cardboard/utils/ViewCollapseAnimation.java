/*
 * Animation that shrinks a view's height from initialHeight toward zero over its duration and then
 * hides it; view and initialHeight must be set before it starts.
 */
package no.evralia.cardboard.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

class ViewCollapseAnimation extends AlphaAnimation {
    int initialHeight;
    View view;

    protected ViewCollapseAnimation() {
        super(0.0F, 0.0F);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // At the end the view is set to GONE instead of being left at height zero, so it no longer
        // takes part in layout.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // For example, initialHeight 200 at time 0.25 gives 200 - 50 = 150.
            layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this animation changes the view's bounds.
        return true;
    }

}
