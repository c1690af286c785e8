/*
 * Provides a rounded text button whose touch handling shrinks the drawable layout on press and
 * performs the click only once the release animation has ended. The class registers itself as the
 * animator listener on release, so its onAnimationEnd is what calls callOnClick. scaleUp and
 * scaleDown drive the animation, and they differ only in their default scale. The other methods
 * style the label and background, swap the label for a progress indicator, and pass the enabled
 * state on to the touch target.
 */
package no.evralia.cardboard.view.action_button

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import no.evralia.cardboard.databinding.ParkoRoundedActionButtonBinding
import java.util.Locale

class ParkoRoundedActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Animator.AnimatorListener {

    /**
     * The binding is attached to this ConstraintLayout, and the touch target (the background) is a
     * separate view from the layout that gets scaled.
     */
    private val binding: ParkoRoundedActionButtonBinding =
        ParkoRoundedActionButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The listeners go on the background view, while scaleUp and scaleDown animate
     * parkoRoundedDrawableLayout.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickListener(clickListener: OnClickListener) {
        binding.parkoRoundedDrawableBackground.setOnClickListener(clickListener)
        // Every path returns true, so the background's own click detection never fires, and clicks
        // arrive only through onAnimationEnd.
        binding.parkoRoundedDrawableBackground.setOnTouchListener { view, event ->

            if (event.action == MotionEvent.ACTION_CANCEL ||
                event.getAxisValue(0) < 0 || event.getAxisValue(1) < 0 ||
                event.getAxisValue(0) > view.width || event.getAxisValue(1) > view.height) {
                //Berøring utenfor knappen: skaler tilbake til normal størrelse
                scaleDown(1f)
                // Off any edge, or on a cancelled gesture, the press is undone and no click is
                // performed.
                return@setOnTouchListener true
            } else {
                // Edges count as inside: with a width of 300, x = 300 reaches this when. A move
                // inside matches no case and keeps the 0.75 scale.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        scaleDown(0.75f)
                    }
                    MotionEvent.ACTION_UP -> {
                        //Snill animasjon når knappen får klikk
                        scaleUp(action = this)
                    }
                }
                return@setOnTouchListener true
            }
        }
    }

    /**
     * Any listener passed here gets every callback of this set, so passing this button makes
     * onAnimationEnd perform a click.
     */
    fun scaleUp(scale: Float = 1f, duration: Long = 50, action: Animator.AnimatorListener? = null) {
        ObjectAnimator.ofFloat(binding.parkoRoundedDrawableLayout, "scaleX", scale).apply xAnimator@{
            ObjectAnimator.ofFloat(binding.parkoRoundedDrawableLayout, "scaleY", scale).apply yAnimator@{
                this@xAnimator.duration = duration
                this@yAnimator.duration = duration

                AnimatorSet()
                    .apply {
                        // The listener is attached before start so that it is present for the
                        // whole animation.
                        action?.let { this.addListener(action) }
                        this.play(this@xAnimator)
                            .with(this@yAnimator)
                    }
                    .apply {
                        start()
                    }
            }
        }
    }

    /**
     * The body is the same as scaleUp apart from the default scale of 0.75; the off-edge path
     * calls it with 1f and no listener, which restores the size without a click.
     */
    fun scaleDown(scale: Float = 0.75f, duration: Long = 50, action: Animator.AnimatorListener? = null) {
        ObjectAnimator.ofFloat(binding.parkoRoundedDrawableLayout, "scaleX", scale).apply xAnimator@{
            ObjectAnimator.ofFloat(binding.parkoRoundedDrawableLayout, "scaleY", scale).apply yAnimator@{
                this@xAnimator.duration = duration
                this@yAnimator.duration = duration

                AnimatorSet()
                    .apply {
                        action?.let { this.addListener(action) }
                        this.play(this@xAnimator)
                            .with(this@yAnimator)
                    }
                    .apply {
                        start()
                    }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * Ends of animations started with this button as the listener all lead here, including the one
     * scaleUp runs on release, and each one clicks the background.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.parkoRoundedDrawableBackground.callOnClick()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    fun setText(actionText: String) {
        // The label is uppercased with the device's default locale, so text reads back the
        // uppercased form and not the argument.
        binding.roundedActionButtonTextView.text = actionText.uppercase(Locale.getDefault())
    }

    /**
     * Property form of setText for Kotlin callers (the JVM setter name avoids a clash with it);
     * reads back the uppercased text.
     */
    var text: String
        get() = binding.roundedActionButtonTextView.text.toString()
        @JvmName("setTextValue") set(value) = setText(value)

    /**
     * This takes a color resource id and resolves it through the context, not a color value as
     * ParkoFloatingActionButton.setTextColor does.
     */
    fun setTextColor(@ColorRes color: Int) {
        binding.roundedActionButtonTextView.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Applies to the touch target, the same view that the listeners are registered on.
     */
    fun setBackground(@DrawableRes drawable: Int) {
        binding.parkoRoundedDrawableBackground.background = ContextCompat.getDrawable(context, drawable)
    }

    /**
     * The label is gone while the indicator shows, and this does not change the background's touch
     * handling.
     */
    fun showProgress() {
        binding.roundedActionButtonProgress.visibility = View.VISIBLE
        binding.roundedActionButtonProgress.isEnabled = false
        binding.roundedActionButtonTextView.visibility = View.GONE
    }

    fun hideProgress() {
        binding.roundedActionButtonProgress.visibility = View.GONE
        binding.roundedActionButtonProgress.isEnabled = true
        binding.roundedActionButtonTextView.visibility = View.VISIBLE
    }

    /**
     * Disabling the background means Android stops delivering touches to its touch listener, which
     * stops both the animation and the click.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.parkoRoundedDrawableBackground.isEnabled = enabled
    }

}
