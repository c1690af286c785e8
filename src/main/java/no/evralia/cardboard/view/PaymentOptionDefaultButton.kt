package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import no.evralia.cardboard.databinding.PaymentOptionMainButtonBinding
import no.evralia.parko.fredrikstad.R

/**
 * Button on a payment card that shows whether the option is the default one; tapping it asks to
 * make the option the default. Shows the not-default state until told otherwise.
 */
class PaymentOptionDefaultButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PaymentOptionMainButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Runs after the binding initializer above it, so the views already exist; moving the
        // binding below this block would break it.
        setNotDefaultState()
    }

    /**
     * Check mark and filled radio icon in the brand colour, with the "default" label.
     */
    fun setDefaultState() {
        binding.mainOptionIcon.setImageResource(R.drawable.ic_radio_button_checked_brand_24dp)
        binding.mainOptionText.text = context.getString(R.string.payment_option_default)
        binding.mainOptionText.setTextColor(ContextCompat.getColor(context, R.color.brandColor))
        // The check drawable is set on every call, because setNotDefaultState only hides it.
        binding.defaultOptionCheck.setImageResource(R.drawable.ic_check_brand_24dp)
        binding.defaultOptionCheck.visibility = View.VISIBLE
    }

    /**
     * Empty radio icon with the "set as default" label and no check mark.
     */
    fun setNotDefaultState() {
        binding.mainOptionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        binding.mainOptionText.text = context.getString(R.string.payment_option_set_as_default)
        binding.mainOptionText.setTextColor(ContextCompat.getColor(context, R.color.black))
        // Only hidden; its drawable stays until setDefaultState sets it again.
        binding.defaultOptionCheck.visibility = View.GONE
    }
}
