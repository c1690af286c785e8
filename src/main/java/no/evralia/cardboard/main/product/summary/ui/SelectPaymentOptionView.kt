/*
 * Inflates a layout with one text and, in bind, shows a prompt to add a payment option when the
 * count is zero or a prompt to select one otherwise.
 */
package no.evralia.cardboard.main.product.summary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.SelectPaymentOptionBinding
import no.evralia.parko.fredrikstad.R

class SelectPaymentOptionView : LinearLayout {

    private val binding: SelectPaymentOptionBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = SelectPaymentOptionBinding.inflate(LayoutInflater.from(rootView.context), this, true)

    }

    fun bind(paymentOptionCount: Int) {
        // Only exactly 0 selects the add prompt; any other count, negative ones included, gets the
        // select prompt.
        if (paymentOptionCount == 0) {
            binding.text.text = resources.getString(R.string.summary_page_add_payment_option)
        } else {
            binding.text.text = resources.getString(R.string.summary_page_select_payment_option)
        }
    }
}
