/*
 * A seek bar that moves only when a drag starts on its thumb. A press on the thumb claims the
 * gesture from parent views and marks a drag, so later moves reach the seek bar. Moves that began
 * elsewhere are swallowed. Lifting or cancelling clears the drag and animates progress back to
 * zero.
 */
package no.evralia.cardboard.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewParent
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seekbar that can only be dragged by its thumb.
 * Pressing outside the bounds of the thumb only makes the thumb bounce.
 */
class UnlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {
    private lateinit var thumb: Drawable
    /**
     * This is true only between a thumb press and the next up or cancel, and moves are forwarded
     * only while it is set.
     */
    private var isDragging = false

    override fun setThumb(thumb: Drawable) {
        super.setThumb(thumb)
        this.thumb = thumb
    }

    override fun getThumb(): Drawable {
        return thumb
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            // A disabled bar skips every thumb rule and uses the default handling.
            return super.onTouchEvent(event)
        }
        Log.d("UnlockView onTouchEvent", event.action.toString())
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (isWithinThumb(event)) {
                attemptClaimDrag()
                isDragging = true
                return super.onTouchEvent(event)
            } else {
                animateThumbBounce()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    return super.onTouchEvent(event)
                }
                // Returning true consumes moves that did not start on the thumb, so the progress
                // stays where it is.
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                // A cancel then falls through to the default handling below.
                animateProgressToZero(getProgress())
            }
            MotionEvent.ACTION_UP -> {
                isDragging = false
                animateProgressToZero(getProgress())
                // An up outside the thumb is consumed without reaching the seek bar.
                return if (isWithinThumb(event)) {
                    super.onTouchEvent(event)
                } else {
                    true
                }
            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isWithinThumb(event: MotionEvent): Boolean {
        // This compares the raw event coordinates with the thumb drawable's bounds, and setThumb
        // must have run so that thumb is initialized.
        return thumb.bounds.contains(event.x.toInt(), event.y.toInt())
    }

    private fun attemptClaimDrag() {
        val parent: ViewParent? = getParent()
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun animateThumbBounce() {
        val animation = ObjectAnimator.ofInt(this, "progress", 5, 0)
        animation.setDuration(300)
        animation.setInterpolator(BounceInterpolator())
        animation.start()
    }

    private fun animateProgressToZero(currentProgress: Int) {
        val animation = ObjectAnimator.ofInt(this, "progress", currentProgress, 0)
        animation.setDuration(100)
        animation.setInterpolator(LinearInterpolator())
        animation.start()
    }


}
