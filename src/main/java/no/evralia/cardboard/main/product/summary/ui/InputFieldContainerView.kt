/*
 * Wraps an input field in an inflated layout that has a bordered frame and an error text. Children
 * declared inside this view in XML are routed by addView into the frame with id inputFieldLayout,
 * and an error text given as an XML attribute replaces the layout's own. setState switches the
 * border drawable and the visibility of the error text together.
 */
package no.evralia.cardboard.main.product.summary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import no.evralia.cardboard.R
import no.evralia.cardboard.databinding.InputFieldContainerBinding
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible

class InputFieldContainerView : LinearLayout {

    private val binding : InputFieldContainerBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with attachToParent set to true calls addView on this view before the frame
        // exists, so that content goes through the null branch in addView.
        binding = InputFieldContainerBinding.inflate(LayoutInflater.from(rootView.context), this, true)
        attrs?.let {
            setValuesFromAttributes(it)
        }
    }

    private fun setValuesFromAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputFieldContainerView, 0, 0)
        // First styleable attribute holds the error text
        val errorText = typedArray.getString(0)
        // When the attribute is absent, the error text defined in the inflated layout is kept.
        errorText?.let {
            binding.errorText.text = it
        }
        // Recycling must come after all reads, because the TypedArray can't be used once it is
        // returned.
        typedArray.recycle()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Before inflation the frame can't be found and the inflated layout itself is added;
        // afterwards, every child, such as XML children inflated later, goes into the frame at the
        // given index and params.
        val inputFieldLayout = findViewById<FrameLayout>(no.evralia.parko.fredrikstad.R.id.inputFieldLayout)
        if (inputFieldLayout == null) {
            super.addView(child, index, params)
        } else {
            inputFieldLayout.addView(child, index, params)
        }
    }

    /**
     * True gives a gray border and hides the error text; false gives a red border and shows it,
     * without changing the error's wording.
     */
    fun setState(isValid: Boolean) {
        if (isValid) {
            binding.inputFieldLayout.background = ContextCompat.getDrawable(context, no.evralia.parko.fredrikstad.R.drawable.bg_input_field_gray_border)
            binding.errorText.setGone()
        } else {
            binding.inputFieldLayout.background = ContextCompat.getDrawable(context, no.evralia.parko.fredrikstad.R.drawable.bg_input_field_red_border)
            binding.errorText.setVisible()
        }
    }
}
