/*
 * A warning label that shows itself on a yellow background while it has no text and is required,
 * and is gone otherwise; setText and setRequired re-evaluate that rule.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import no.evralia.parko.fredrikstad.R

class YellowTextView : AppCompatTextView {
    private var required = true // default to required

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        updateAppearance()
        // Screen readers skip the label.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    private fun updateAppearance() {
        if (text.isEmpty() && required) {
            setVisibleWithYellowBackground()
        } else {
            setGone()
        }
    }

    private fun setVisibleWithYellowBackground() {
        visibility = View.VISIBLE
        background = ContextCompat.getDrawable(context, R.color.yellow_light)
        setTextColor(ContextCompat.getColor(context, R.color.gray_text_on_yellow_background))
    }

    private fun setGone() {
        visibility = View.GONE
    }

    /**
     * Only calls resolving to this String overload re-run updateAppearance; setting text through
     * the CharSequence setters leaves visibility as it was.
     */
    fun setText(text: String?) {
        super.setText(text)
        updateAppearance()
    }

    fun setRequired(required: Boolean) {
        this.required = required
        updateAppearance()
    }

    // Explicitly call this when yellow warning must be visible
    fun forceVisible() {
        // Bypasses the empty-and-required check; the next setText or setRequired call can hide it
        // again.
        setVisibleWithYellowBackground()
    }
}
