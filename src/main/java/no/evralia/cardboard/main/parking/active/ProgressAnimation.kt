/*
 * Builds and immediately starts a linear, non-repeating integer animator between two widths; its
 * update listener writes the animated value into the view's layout width and requests a relayout
 * while shouldUpdateProgress is true.
 */
package no.evralia.cardboard.main.parking.active

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class ProgressAnimation(view: View, fromWidth: Float, toWidth: Float, duration: Long) {

    /**
     * Float widths are truncated toward zero, so 12.9f to 100.7f animates from 12 to 100.
     */
    val valueAnimator = ValueAnimator.ofInt(fromWidth.toInt(), toWidth.toInt())
    var shouldUpdateProgress = true

    init {
        valueAnimator.apply {
            this.duration = duration
            repeatCount = 0
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                if (shouldUpdateProgress) {
                    view.layoutParams.width = animation.animatedValue as Int
                    view.requestLayout()
                    shouldUpdateProgress = false
                }
            }
            start()
        }
    }
}
