/*
 * Hosts a row of action buttons inside an inflated inner LinearLayout, and picks a start-gravity
 * or center-gravity layout at construction. Floating buttons are added one at a time or swapped in
 * as a batch, with shop-type buttons placed first. Rounded buttons are animated in and out by
 * scaling. After construction and after every batch update, a one-shot layout listener caps each
 * floating button at a quarter of the container's measured width. In the layout editor, styled
 * attributes add placeholder buttons so the preview shows content.
 */
package no.evralia.cardboard.view.action_button

import android.animation.Animator
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children

import no.evralia.cardboard.R
import no.evralia.cardboard.main.home.config.ActionButtonType
import no.evralia.cardboard.utils.ViewTreeObserverCompat

class ActionContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    startGravity: Boolean = false
) : LinearLayout(context, attrs, defStyleAttr) {

    private val actionButtonContainer: LinearLayout

    /**
     * The layout is inflated into this view first, so actionButtonContainer can only be looked up
     * after that. Attributes are applied next because they add buttons to that container.
     */
    init {
        LayoutInflater.from(context).inflate(
            if (startGravity)
                R.layout.action_content_container_gravity_start
            else
                R.layout.action_content_container_gravity_center,
            this
        )
        actionButtonContainer = findViewById(R.id.actionButtonContainer)

        if (attrs != null) {
            applyDummyTextAttributes(context, attrs)
        }

        updateButtonWidths()
    }

    /**
     * Runs only in the layout editor. dummyBack defaults to true and adds a placeholder back
     * button, and a non-null dummyActionButtonText adds a rounded button with its progress hidden.
     * The typed array is recycled after both reads.
     */
    private fun applyDummyTextAttributes(context: Context, attrs: AttributeSet) {
        // Transform attributes as text in the view only when we're drawing on the xml paint
        if (isInEditMode) {
            context.obtainStyledAttributes(attrs, R.styleable.ActionContentContainer, 0, 0).run {
                val showBackAction = getBoolean(R.styleable.ActionContentContainer_dummyBack, true)
                if (showBackAction) {
                    addOrUpdateFloatingAction(
                        ParkoFloatingActionButton(context).apply {
                            setText("Back")
                            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back))
                        }
                    )
                }
                val dummyActionButtonText = getString(R.styleable.ActionContentContainer_dummyActionButtonText)
                if (dummyActionButtonText != null) {
                    addRoundedActionButton(
                        ParkoRoundedActionButton(context).apply {
                            setText(dummyActionButtonText)
                            hideProgress()
                        }
                    )
                }
                recycle()
            }
        }
    }

    /**
     * Registers a listener that runs after the next layout pass, when measuredWidth is known. For
     * a 1080 px wide container, each floating button gets a fixed width of 270 px with wrapped
     * height, while other child types keep their params. The listener removes itself after
     * running, so each call resizes the buttons once.
     */
    private fun updateButtonWidths() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ResourceType")
            override fun onGlobalLayout() {
                val maxButtonWidth = measuredWidth / 4
                for (child in actionButtonContainer.children) {
                    if (child is ParkoFloatingActionButton) {
                        // Limit each button to a quarter of the container width
                        child.layoutParams = LinearLayout.LayoutParams(maxButtonWidth,LayoutParams.WRAP_CONTENT)
                    }
                }
                ViewTreeObserverCompat.removeOnGlobalLayoutListener(this@ActionContentContainer, this)
            }
        })
    }

    fun hideBackground() {
        actionButtonContainer.background = null
    }

    /**
     * Appends the button at the end of the row. A fresh LayoutTransition is set before adding, so
     * the existing children animate to their new sizes. No duplicate check is made here.
     */
    fun addOrUpdateFloatingAction(actionButton: ParkoFloatingActionButton) {
        actionButtonContainer.layoutTransition = LayoutTransition() // animate sizes of children

        actionButtonContainer.addView(actionButton)
    }

    /**
     * Ignored when the same instance is already a child. The button is first collapsed to scale 0
     * with zero duration, then grown over 200 ms. It joins the container only when that animation
     * starts, so it never shows at full size before animating.
     */
    fun addRoundedActionButton(actionButton: ParkoRoundedActionButton) {
        if (isRoundedActionButtonPresent(actionButton)) return

        actionButton.scaleDown(0f, 0) // prepare for animation

        actionButton.scaleUp(duration = 200, action = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) { // add to layout only at the start of animation
                actionButtonContainer.addView(actionButton)
            }
        })
    }

    /**
     * Shrinks the button over 200 ms and detaches it only once the animation ends. Buttons that
     * are not children are left untouched.
     */
    fun removeRoundedActionButton(actionButton: ParkoRoundedActionButton) {
        if (isRoundedActionButtonPresent(actionButton)) {
            actionButton.scaleDown(0f, 200, object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    actionButtonContainer.removeView(actionButton)
                }
            })
        }
    }

    /**
     * Builds a floating back button with the brand icon and the localized label, wires clicks to
     * the given callback, and appends it like any other floating action.
     */
    fun addStandardBackButton(onBackClicked: () -> Unit) {
        addOrUpdateFloatingAction(
            ParkoFloatingActionButton(context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back_brand))
                setText(context.getString(R.string.back))
                setClickListener { onBackClicked() }
            }
        )
    }

    /**
     * Matches by equality against direct children that are rounded buttons. An empty container
     * answers false.
     */
    private fun isRoundedActionButtonPresent(button: ParkoRoundedActionButton): Boolean {
        if (actionButtonContainer.childCount <= 0) return false

        for (i in 0 until actionButtonContainer.childCount) {
            val existingChild = actionButtonContainer.getChildAt(i)
            if (existingChild is ParkoRoundedActionButton && button == existingChild) {
                return true
            }
        }
        return false
    }

    /**
     * Scans the children in order and returns the first rounded button, or null when there is
     * none.
     */
    val firstRoundedActionButton: ParkoRoundedActionButton? get() {
        if (actionButtonContainer.childCount <= 0) return null

        for (i in 0 until actionButtonContainer.childCount) {
            val firstChild = actionButtonContainer.getChildAt(i)
            if (firstChild is ParkoRoundedActionButton) {
                return firstChild
            }
        }
        return null
    }

    /**
     * Replaces shop buttons and appends the rest. Existing PRODUCT_SHOP floating buttons are
     * removed first, walking indexes from the end so that removals do not shift children not yet
     * visited.
     */
    fun addOrUpdateFloatingActions(updatedActionButtons: List<ParkoFloatingActionButton>) {
        var shopButtonRemoved = false
        if (actionButtonContainer.childCount > 0) { // remove any existing shop buttons
            for (i in actionButtonContainer.childCount downTo 0) {
                val existingChild = actionButtonContainer.getChildAt(i)
                if (existingChild is ParkoFloatingActionButton && existingChild.buttonType == ActionButtonType.PRODUCT_SHOP) {
                    actionButtonContainer.removeView(existingChild)
                    shopButtonRemoved = true
                }
            }
        }

        for (actionButton in updatedActionButtons) {
            // Each shop button is inserted at index 0, so several shop buttons end up in reverse
            // list order: [A, B] gives B, A, ahead of the other buttons.
            if (actionButton.buttonType == ActionButtonType.PRODUCT_SHOP) { // add shop button in front of others
                if (shopButtonRemoved) {
                    // disable the animation so the shop button shows right away
                    actionButtonContainer.layoutTransition = null
                }
                actionButtonContainer.addView(actionButton, 0)
            } else {
                // set layout transition before adding the view
                actionButtonContainer.layoutTransition = LayoutTransition() // animate sizes of children
                actionButtonContainer.addView(actionButton)
            }
        }

        // Re-runs the width cap after the next layout so the newly added children are limited to a
        // quarter of the width too.
        updateButtonWidths()
    }

    /**
     * Counts every child of the inner container, floating or rounded.
     */
    fun isEmpty(): Boolean = actionButtonContainer.childCount == 0

}
