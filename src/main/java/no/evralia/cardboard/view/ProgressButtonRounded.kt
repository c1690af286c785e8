/*
 * A rounded button view that inflates its own layout and shows a label over a bordered background,
 * with a progress bar that can replace the enabled state. Construction inflates the binding,
 * applies the optional XML text and colors, and then sets the typeface. Border changes edit a
 * stroke inside the button's layered background, so that background must keep the expected layer.
 * showProgress toggles the bar together with the inner button's enabled state.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import no.evralia.cardboard.R
import no.evralia.cardboard.databinding.ProgressButtonRoundedBinding

class ProgressButtonRounded : LinearLayout, ProgressView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }


    /**
     * This is set in init, and every other method reads it, so none may run before construction
     * finishes.
     */
    private lateinit var binding: ProgressButtonRoundedBinding

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = ProgressButtonRoundedBinding.inflate(inflater, this, true)
        attrs?.let { applyTextAttributes(context, it) }
        applyRobotoMedium(context)
    }

    private fun applyTextAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ProgressButtonRounded, 0, 0
        )
        // Styleable indices: 0 = border color, 1 = text color, 2 = text
        val text = typedArray.getString(2)
        // If the text attribute is empty or missing, the layout's own label stays.
        if (!TextUtils.isEmpty(text)) {
            binding.progressButtonText.text = text
        }
        // If a color is not set, the text falls back to black and the border to gray_lighter.
        val textColor = typedArray.getColor(
                1,
                ContextCompat.getColor(context, R.color.black)
        )
        val borderColor = typedArray.getColor(
                0,
                ContextCompat.getColor(context, R.color.gray_lighter)
        )
        setTextColor(textColor)
        setBorderColor(borderColor)
        // The array is recycled only after both colors are read, because it cannot be used
        // afterwards.
        typedArray.recycle()
    }

    fun setTextColor(color: Int) {
        binding.progressButtonText.setTextColor(color)
    }

    fun setBorderColor(color: Int) {
        setStrokeColor(color)
    }

    private fun setStrokeColor(strokeColor: Int) {
        // mutate() gives this view its own drawable state, so other views that load the same
        // background keep their stroke. The background must be a LayerDrawable whose rectangleId
        // layer is a GradientDrawable; otherwise a cast throws.
        val layerDrawable = binding.progressButtonButton.background.mutate() as LayerDrawable
        val drawable = layerDrawable.findDrawableByLayerId(R.id.rectangleId)
        val gradientDrawable = drawable as GradientDrawable
        // This converts 2dp to whole pixels by truncation: at density 1.5 it gives 3 px, and at
        // 0.75 it gives 1 px.
        val strokeWidthPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
        ).toInt()

        gradientDrawable.setStroke(strokeWidthPixels, strokeColor)
        // Reassigned so the view picks up the stroke changed on this view's drawable.
        binding.progressButtonButton.background = layerDrawable
    }

    private fun applyRobotoMedium(context: Context) {
        // The font file must exist in assets, because createFromAsset throws if it is missing.
        val typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
        binding.progressButtonText.typeface = typeface
    }

    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        binding.progressButtonLayout.setOnClickListener(onClickListener)
    }

    override fun callOnClick(): Boolean {
        return binding.progressButtonLayout.callOnClick()
    }

    fun setProgressColor(context: Context, colorInt: Int) {
        // colorInt is passed as a color resource id, not as a packed color value.
        binding.buttonProgressBar.indeterminateTintList = ContextCompat.getColorStateList(context, colorInt)
    }

    override fun showProgress(inProgress: Boolean) {
        showProgress(inProgress, false)
    }

    private fun showProgress(inProgress: Boolean, keepEnabled: Boolean) {
        // Showing progress disables the button and hiding it enables it again, because the public
        // path passes keepEnabled as false.
        binding.buttonProgressBar.visibility = if (inProgress) VISIBLE else GONE
        val newEnabled = !inProgress
        if (!keepEnabled) {
            binding.progressButtonButton.isEnabled = newEnabled
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.progressButtonButton.isEnabled = enabled
    }

    fun setText(text: String?) {
        // A null text leaves the current label as it is.
        text?.let { binding.progressButtonText.text = it }
    }

    /**
     * Property form of setText for Kotlin callers (the JVM setter name avoids a clash with it).
     */
    var text: String?
        get() = binding.progressButtonText.text.toString()
        @JvmName("setTextValue") set(value) = setText(value)

    fun setBackgroundDrawable(res: Int) {
        // This replaces the whole background, so later setBorderColor calls need the new drawable
        // to have the rectangleId GradientDrawable layer.
        binding.progressButtonButton.background = ContextCompat.getDrawable(context, res)
    }

    fun setWiderPadding() {
        // The values are raw pixels, not dp, and the top and bottom padding are reset to zero.
        binding.progressButtonButton.setPadding(30, 0, 30, 0)
    }
}
