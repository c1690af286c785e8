package no.evralia.cardboard.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view for long descriptions: shows the first lines, ending in an ellipsis, and the whole text
 * once tapped; a second tap collapses it again.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var expanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = COLLAPSED_MAX_LINES
        // Setting a click listener makes the whole view clickable, so a tap anywhere on the text
        // toggles it.
        setOnClickListener { setExpanded(!expanded) }
    }

    /**
     * Shows text collapsed.
     */
    fun setExpandableText(text: String?) {
        // Collapsing before the text is set means new text always starts collapsed, even if the
        // old text was expanded.
        setExpanded(false)
        this.text = text
    }

    private fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        // Int.MAX_VALUE lifts the line limit, so the ellipsis shows only while collapsed text is
        // cut off.
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_MAX_LINES
    }

    companion object {
        private const val COLLAPSED_MAX_LINES = 3
    }
}
