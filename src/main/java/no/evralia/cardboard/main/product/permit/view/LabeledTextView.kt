/*
 * Builds a horizontal row in code from two TextViews, a black medium-weight label and a gray
 * value, both 18sp. When the view is inflated from XML, the text for both comes from the
 * LabeledTextView styleable attributes. The layout editor shows placeholder text instead. After
 * construction, setValue is the only setter, so the label keeps whatever text it was given at
 * inflation.
 */
package no.evralia.cardboard.main.product.permit.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import no.evralia.cardboard.utils.convertDpToPixel
import no.evralia.parko.fredrikstad.R

/**
 * This display class takes a 'label' and a 'value', styled as medium and normal.
 * This control will preserve line-breaks in the values.
 */
class LabeledTextView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Two-argument form used by XML inflation, forwarding a zero default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val label: TextView
    private val value: TextView

    init {
        label = TextView(context)
        label.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The "sans-serif-medium" family gives the medium weight, while the style flag stays
        // NORMAL.
        label.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        label.setTextColor(Color.BLACK)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        value = TextView(context)
        value.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Converts the 8 dp left margin to pixels for the current density, spacing the value
            // from the label.
            setMargins(convertDpToPixel(8, context), 0, 0, 0)
        }
        value.setTextColor(ContextCompat.getColor(context, R.color.gray_text_on_white_background))
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        orientation = HORIZONTAL
        // Runs before the attributes are read, so text given in XML overrides the placeholders in
        // the editor preview.
        setDummyDataForEditMode()

        // Views created in code without attributes start with both texts empty.
        attrs?.let { applyTextAttributes(context, it) }

        addView(label)
        addView(value)

    }

    private fun applyTextAttributes(context: Context, attrs: AttributeSet) {
        // Attributes are read by index, with 0 taken as the label and 1 as the value. A missing
        // attribute leaves the current text unchanged.
        val ta = context.obtainStyledAttributes(attrs, no.evralia.cardboard.R.styleable.LabeledTextView, 0, 0)
        (ta.getString(0))?.let {
            label.text = it
        }
        (ta.getString(1))?.let {
            value.text = it
        }
        // Returns the TypedArray to its pool, so it must not be used after this call.
        ta.recycle()
    }

    fun getLabel(): String {
        return label.text.toString()
    }

    fun getValue(): String {
        return value.text.toString()
    }

    fun setValue(value: String) {
        this.value.text = value
    }

    private fun setDummyDataForEditMode() {
        // isInEditMode is true only inside layout tools, so the placeholders never appear on a
        // device.
        if (isInEditMode) {
            label.text = "Label"
            value.text = "Long text, but luckily the view supports line breaks!"
        }
    }

}
