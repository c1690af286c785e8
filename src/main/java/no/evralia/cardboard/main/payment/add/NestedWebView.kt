package no.evralia.cardboard.main.payment.add

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * WebView that takes part in nested scrolling (through the platform View nested-scrolling calls),
 * so a scrolling parent, for example a CoordinatorLayout with a collapsing app bar, scrolls
 * together with the page.
 */
class NestedWebView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Reused on every move to avoid allocation; index 1 holds the vertical value.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private var lastY = 0
    /**
     * Sum of the offsets the parent has moved this view by during the current gesture; events are
     * shifted by it so the page sees steady finger positions.
     */
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The copy is shifted and passed on, so the caller's event is never changed; it is
        // recycled at the end.
        val motionEvent = MotionEvent.obtain(event)
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        motionEvent.offsetLocation(0f, nestedOffsetY.toFloat())
        // Read from the unshifted event, so lastY and the deltas stay in this view's own
        // coordinates.
        val eventY = event.y.toInt()
        val handled: Boolean
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = eventY
                handled = super.onTouchEvent(motionEvent)
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                var deltaY = lastY - eventY
                // The parent scrolls first; the page only gets what the parent leaves.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    motionEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Shifted by how far the parent moved this view, so the next delta counts only the
                // finger's travel.
                lastY = eventY - scrollOffset[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(motionEvent)
                // What the page really scrolled; the rest of deltaY is the unconsumed part handed
                // back to the parent.
                val scrolledDeltaY = scrollY - oldScrollY
                // What the page could not scroll (for example at its top) goes back to the parent.
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY, scrollOffset)) {
                    motionEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                    lastY -= scrollOffset[1]
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handled = super.onTouchEvent(motionEvent)
                stopNestedScroll()
            }
            else -> handled = super.onTouchEvent(motionEvent)
        }
        // Only the copy is recycled; the original event belongs to the caller.
        motionEvent.recycle()
        return handled
    }
}
