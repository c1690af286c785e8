/*
 * Callback that lets another object decide when InterceptingLinearLayout takes a touch gesture
 * from its children.
 */
package no.evralia.cardboard.main.parking.start.time;

import android.view.MotionEvent;

public interface MotionEventListener {
    boolean onInterceptTouchEvent(MotionEvent event);
}
