/*
 * Animation that grows a view's height from zero toward targetHeight, then lets it wrap its
 * content at full opacity; view and targetHeight must be set first.
 */
package no.evralia.cardboard.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

class ViewExpandAnimation extends AlphaAnimation {
    int targetHeight;
    View view;

    protected ViewExpandAnimation() {
        super(0.0F, 0.0F);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // For example, targetHeight 300 at time 0.5 gives 150; at time 1, WRAP_CONTENT replaces
        // the fixed height so later content changes still resize the view.
        view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        if (interpolatedTime == 1) {
            // Opacity is restored only at the final frame.
            view.setAlpha(1);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
