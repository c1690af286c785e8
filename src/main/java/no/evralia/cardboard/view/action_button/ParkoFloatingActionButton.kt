/*
 * Shows a floating action button with an image, a label and a press animation, and sends the click
 * only after the release animation has finished. setClickListener installs a touch listener that
 * shrinks the inner image on press, restores it on release and then calls the click listener
 * through callOnClick. When the finger leaves the button or the gesture is cancelled, the size is
 * restored and no click is sent. setText and setClickListener store their arguments so that
 * copyConfigFromButton can copy them onto another button. equals and hashCode look only at the
 * button type and the construction config, never at text, image or listener.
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
import androidx.constraintlayout.widget.ConstraintLayout
import no.evralia.cardboard.databinding.ParkoFloatingActionButtonBinding
import no.evralia.cardboard.main.home.config.ActionButtonType
import no.evralia.cardboard.main.home.config.PermitShopButtonConfig

class ParkoFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: PermitShopButtonConfig? = null
) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent and attach set to true puts the layout's views inside this
     * ConstraintLayout, and every setter below writes through this binding.
     */
    private var binding = ParkoFloatingActionButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Only setText assigns this, and copyConfigFromButton reads it, so the source button passed
     * there must already have had setText called.
     */
    private lateinit var actionText: String
    /**
     * Only setClickListener assigns this, which gives the same precondition for
     * copyConfigFromButton as actionText.
     */
    private lateinit var actionClickListener: OnClickListener
    /**
     * Starts from the config's type, but buttonType can be set later, so the type no longer
     * has to agree with config.
     */
    private var actionButtonType: ActionButtonType? = config?.configType
    /**
     * Read only by equals and hashCode; it is fixed at construction and copyConfigFromButton does
     * not change it.
     */
    private val config: PermitShopButtonConfig? = config

    /**
     * Sets the image view's background rather than its source, and getImageDrawable reads that
     * same background back so that a copy gets the identical drawable.
     */
    fun setImageDrawable(drawable: Drawable?) {
        binding.parkoFabImage.background = drawable
    }

    private fun getImageDrawable(): Drawable = binding.parkoFabImage.background

    /**
     * Also sets the content description on the clickable layout, so accessibility services read
     * the same label that is shown.
     */
    fun setText(actionText: String) {
        this.actionText = actionText
        binding.actionSubTextView.text = actionText
        setContentDescription(actionText)
    }

    /**
     * Property form of setText for Kotlin callers (the JVM setter name avoids a clash with it).
     */
    var text: String
        get() = binding.actionSubTextView.text.toString()
        @JvmName("setTextValue") set(value) = setText(value)

    fun setTextColor(color: Int) {
        binding.actionSubTextView.setTextColor(color)
    }

    fun hideBackground() {
        binding.parkoFabBackground.background = null
    }

    private fun setContentDescription(contentDescription: String) {
        binding.actionButtonLayout.contentDescription = contentDescription
    }

    /**
     * Each call replaces both listeners on the inner layout. Because the touch listener returns
     * true on every path, the layout does no press handling of its own, and the click comes only
     * from callOnClick after the release animation.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickListener(clickListener: OnClickListener) {
        actionClickListener = clickListener
        binding.actionButtonLayout.setOnClickListener(clickListener)
        binding.actionButtonLayout.setOnTouchListener { view, event ->
            if (!isEnabled) {
                return@setOnTouchListener true
            }
            // Axis 0 and 1 are X and Y relative to this layout. A negative value, or one past the
            // width or height, means the finger moved off the button, so the press is undone and
            // the event is consumed. A cancelled gesture is undone the same way.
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
                return@setOnTouchListener true
            } else {
                // This branch is reached only while the point is inside the button, edges
                // included: with a width of 200, x = 200 lands here and x = 200.5 does not.
                // ACTION_MOVE matches no case, so the image stays at 75% until release or exit.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Both axes shrink together to 75% over 50 ms.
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
                    // If the finger left the button and came back, the scale is already 1, so this
                    // animation changes nothing visible but still ends and clicks.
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
                                                    // Runs the listener given to setClickListener. A
                                                    // release off any edge returns early
                                                    // above and never reaches this click.
                                                    binding.actionButtonLayout.callOnClick()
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

    /**
     * Any value can be set here; it changes what equals compares but does not change config or
     * hashCode.
     */
    var buttonType: ActionButtonType?
        get() = actionButtonType
        set(value) {
            actionButtonType = value
        }

    /**
     * The source button needs setText and setClickListener called first, because reading an unset
     * lateinit property throws. This button's config is not copied.
     */
    fun copyConfigFromButton(button: ParkoFloatingActionButton) {
        setText(button.actionText)
        setImageDrawable(button.getImageDrawable())
        setClickListener(button.actionClickListener)
        buttonType = button.buttonType
    }

    /**
     * Text, image and listener are ignored. Two buttons with the same type and both configs null
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val fabButton = other as ParkoFloatingActionButton
        return if (actionButtonType != fabButton.actionButtonType) false else config == fabButton.config
    }

    /**
     * Equal buttons always share an equal config, so hashing only the config stays consistent with
     * equals.
     */
    override fun hashCode(): Int {
        return config?.hashCode() ?: 0
    }
}
