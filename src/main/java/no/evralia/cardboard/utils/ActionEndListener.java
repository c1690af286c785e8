/*
 * Animation listener that runs an optional Action when the animation finishes; start and repeat
 * events do nothing.
 */
package no.evralia.cardboard.utils;

import android.view.animation.Animation;

class ActionEndListener implements Animation.AnimationListener {

    /**
     * Package-visible so code in this package can assign it; if left null, the end event is
     * ignored.
     */
    Action endAction;

    @Override
    public void onAnimationEnd(Animation animation) {
        if (endAction != null) {
            endAction.execute();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
