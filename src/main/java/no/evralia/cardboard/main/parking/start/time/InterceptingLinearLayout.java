/*
 * A LinearLayout whose touch interception can be decided by an attached MotionEventListener,
 * falling back to the standard LinearLayout behaviour.
 */
package no.evralia.cardboard.main.parking.start.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptingLinearLayout extends LinearLayout {
    private MotionEventListener eventListener;

    public InterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Because && binds tighter than ||, the listener is asked first, and a true answer claims
        // the gesture without calling super. If no listener is set, or the listener answers false,
        // the decision falls to LinearLayout.
        return eventListener != null && eventListener.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    public void setMotionEventListener(MotionEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
