/*
 * Provides a "more" floating button with an image and the same press animation as
 * ParkoFloatingActionButton, but with no label, type or equality rules. setClickListener is the
 * only way to make it react: its touch listener shrinks the image while the finger is down and
 * restores it on release or when the finger leaves. The stored click listener runs only after the
 * release animation ends inside the bounds.
 */
package no.evralia.cardboard.view.action_button

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import no.evralia.cardboard.databinding.ParkoFloatingActionMoreButtonBinding

class ParkoFloatingMoreButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The layout's views are attached directly to this RelativeLayout, and both setImageDrawable
     * and the touch listener reach the views through this binding.
     */
    private var binding = ParkoFloatingActionMoreButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var actionClickListener: OnClickListener? = null

    /**
     * Like the action button, the drawable goes to the image view's background, not its source.
     */
    fun setImageDrawable(drawable: Drawable?) {
        binding.parkoFabImage.background = drawable
    }


    /**
     * Unlike ParkoFloatingActionButton, this touch listener does not check isEnabled, so disabling
     * only this outer view does not stop the animation or the click.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickListener(clickListener: OnClickListener) {
        actionClickListener = clickListener
        binding.actionButtonMoreLayout.setOnClickListener(clickListener)
        // The listener returns true on every path, so the layout's own click detection never runs
        // and callOnClick below is the only way the listener gets invoked.
        binding.actionButtonMoreLayout.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_CANCEL ||
                event.getAxisValue(0) < 0 || event.getAxisValue(1) < 0 ||
                event.getAxisValue(0) > view.width || event.getAxisValue(1) > view.height) {
                //Berøring utenfor knappen: skaler tilbake til normal størrelse
                ObjectAnimator.ofFloat(binding.parkoFab, "scaleX", 1f).apply xAnimator@{
                    ObjectAnimator.ofFloat(binding.parkoFab, "scaleY", 1f).apply yAnimator@{
                        this@xAnimator.duration = 50
                        this@yAnimator.duration = 50
                        AnimatorSet()
                            .apply {
                                this.play(this@xAnimator)
                                    .with(this@yAnimator)
                            }
                            .start()
                    }
                }
                // Moving off any edge, or a cancelled gesture, undoes the press without clicking.
                // Later events in the same gesture keep hitting this branch while the coordinates
                // stay outside the button.
                return@setOnTouchListener true
            } else {
                // The point is inside or exactly on an edge: with a height of 120, y = 120 is
                // handled here. A move inside matches no case and leaves the current scale
                // unchanged.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The press shrinks both axes together to 75% over 50 ms.
                        ObjectAnimator.ofFloat(binding.parkoFab, "scaleX", 0.75f).apply xAnimator@{
                            ObjectAnimator.ofFloat(binding.parkoFab, "scaleY", 0.75f).apply yAnimator@{
                                this@xAnimator.duration = 50
                                this@yAnimator.duration = 50
                                AnimatorSet()
                                    .apply {
                                        this.play(this@xAnimator)
                                            .with(this@yAnimator)
                                    }
                                    .start()
                            }
                        }
                    }
                    // A release after leaving and re-entering the button still clicks, even though
                    // the scale was already restored to 1 while the finger was outside.
                    MotionEvent.ACTION_UP -> {

                        //Snill animasjon når knappen får klikk
                        ObjectAnimator.ofFloat(binding.parkoFab, "scaleX", 1f).apply xAnimator@{
                            ObjectAnimator.ofFloat(binding.parkoFab, "scaleY", 1f).apply yAnimator@{
                                this@xAnimator.duration = 50
                                this@yAnimator.duration = 50

                                AnimatorSet()
                                    .apply {
                                        this.play(this@xAnimator)
                                            .with(this@yAnimator)
                                    }
                                    .apply {
                                        start()
                                        addListener(
                                            object : Animator.AnimatorListener {
                                                override fun onAnimationEnd(animator: Animator) {
                                                    // Calls the listener that setClickListener
                                                    // registered on this layout once the 50 ms restore
                                                    // has finished.
                                                    binding.actionButtonMoreLayout.callOnClick()
                                                }

                                                override fun onAnimationCancel(animator: Animator) {
                                                }

                                                override fun onAnimationRepeat(animator: Animator) {

                                                }

                                                override fun onAnimationStart(animator: Animator) {

                                                }
                                            }
                                        )
                                    }
                            }
                        }
                    }
                }
                return@setOnTouchListener true
            }
        }
    }


}
