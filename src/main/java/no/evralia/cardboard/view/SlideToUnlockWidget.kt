/*
 * A slide-to-unlock panel in which a user drag past 95 switches the panel to an unlocked view with
 * a patience message. Entering the unlocked state first ends the slider's touch gesture, then
 * swaps visibility and calls the listener's onUnlocked. The locked state reverses the visibility
 * and calls onLocked. showProgress(true) and showProgress(false) drive the same two states from
 * code, and the listener is optional.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.SeekBar
import no.evralia.cardboard.databinding.UnlockViewBinding

class SlideToUnlockWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ProgressView {

    private val binding: UnlockViewBinding
    private var listener: SlideButtonListener? = null

    init {
        binding = UnlockViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.unlockView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags count here: progress set by code or an animation past 95 does
                // not unlock. handleSlide fires before onUnlocked.
                if (progress > 95) {
                    if (fromUser) {
                        // Slid far enough: notify and switch to the unlocked state,
                        // which also releases the slider.
                        listener?.handleSlide()
                        setUnlocked()
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun showProgress(inProgress: Boolean) {
        if (inProgress) {
            setUnlocked()
        } else {
            setLocked()
        }
    }

    // Release the slide gesture, then change the view.
    private fun setUnlocked() {
        releaseSlideMotion()
        binding.unlockView.visibility = GONE
        binding.unlockedView.visibility = VISIBLE
        binding.unlockingPatienceText.visibility = VISIBLE
        listener?.onUnlocked()
    }

    private fun releaseSlideMotion() {
        // A synthetic ACTION_UP, timed now and placed at this widget's own x and y, makes the
        // slider finish its drag as if the finger had lifted.
        val upEvent = MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_UP,
            getX(),
            getY(),
            0
        )
        binding.unlockView.dispatchTouchEvent(upEvent)
    }

    private fun setLocked() {
        binding.unlockView.visibility = VISIBLE
        binding.unlockedView.visibility = GONE
        binding.unlockingPatienceText.visibility = GONE
        listener?.onLocked()
    }

    fun setSlideButtonListener(slideButtonListener: SlideButtonListener) {
        listener = slideButtonListener
    }
}
