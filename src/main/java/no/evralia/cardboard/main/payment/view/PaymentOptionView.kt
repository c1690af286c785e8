/*
 * Renders one row of a payment selection list from a single inflated layout: a left icon, a title,
 * body and sub text, and a right-hand container that holds an icon or a button. Callers pass a
 * State to bind, which sends each state to its own binder. The two payment-option states share
 * bindBasicPaymentOptionData, which picks the texts by payment category. Binders change visibility
 * and add children to the right container. Only the selected-option binder clears that container
 * first, so a reused view keeps children from earlier binds.
 */
package no.evralia.cardboard.main.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tortevio.aquarius.utils.DisplayUtils

import no.evralia.cardboard.databinding.PaymentOptionListItemBinding
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionCategory
import no.evralia.cardboard.main.payment.PaymentOptionGroup
import no.evralia.cardboard.main.payment.PaymentUtils
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.parko.fredrikstad.R

class PaymentOptionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in the init block at the bottom of the class, which inflates the row layout into
     * this view.
     */
    private val binding: PaymentOptionListItemBinding

    /**
     * Each State subclass has its own branch; a state that matches none leaves the view unchanged.
     */
    fun bind(state: State) {
        if (state is State.Header) {
            bindHeader(state.paymentOptionGroup, state.isExpanded)
        } else if (state is State.PaymentOptionListItem) {
            bindPaymentOptionListItem(state.paymentOption)
        } else if (state is State.SelectedPaymentOptionItem) {
            bindSelectedPaymentOption(state.paymentOption, state.onChangeClicked)
        } else if (state is State.PaymentMethodListItem) {
            bindPaymentMethod(state.paymentMethod)
        }
    }

    /**
     * Shows a payment method rather than a stored option: the icon comes from the method's
     * category, the name goes in the title, both text lines below it are hidden, and a right
     * chevron is appended.
     */
    private fun bindPaymentMethod(paymentMethod: PaymentMethod) {
        binding.leftIcon.setImageDrawable(PaymentUtils.getPaymentMethodIcon(context, paymentMethod.category))
        binding.title.text = paymentMethod.methodName
        binding.body.setGone()
        binding.subText.setGone()
        binding.rightButton.addView(ImageView(context).apply {
            setImageResource(R.drawable.ic_chevron_right_light_gray_24dp)
        })
    }

    /**
     * Runs the shared option binding first, so the setGone below overrides the sub text that the
     * card and invoice paths make visible.
     */
    private fun bindSelectedPaymentOption(paymentOption: PaymentOption, changeListener: (View) -> Unit) {
        bindBasicPaymentOptionData(paymentOption)

        binding.subText.setGone()
        // Clearing before adding keeps exactly one change button when the same view is bound
        // again.
        binding.rightButton.removeAllViews()
        binding.rightButton.addView(getChangeButton(changeListener))
    }

    /**
     * Group header: the caption goes in the body line and the title is hidden.
     */
    private fun bindHeader(paymentOptionGroup: PaymentOptionGroup, isExpanded: Boolean) {
        binding.leftIcon.setImageDrawable(PaymentUtils.getPaymentMethodIcon(context, paymentOptionGroup.category))
        binding.title.setGone()
        binding.body.text = paymentOptionGroup.caption
        binding.subText.setGone()
        // The chevron points up while the group is expanded and down while it is collapsed.
        val rightIcon: Int = if (isExpanded) R.drawable.ic_chevron_gray_up_24dp else R.drawable.ic_chevron_gray_down_24dp
        binding.rightButton.addView(ImageView(context).apply {
            setImageResource(rightIcon)
        })
    }

    /**
     * Adds a radio-button image beside the shared option data.
     */
    private fun bindPaymentOptionListItem(paymentOption: PaymentOption) {
        bindBasicPaymentOptionData(paymentOption)

        binding.rightButton.addView(ImageView(context).apply {
            setImageResource(R.drawable.radio_button_selector)
        })
    }

    private fun bindBasicPaymentOptionData(paymentOption: PaymentOption) {
        binding.leftIcon.setImageDrawable(PaymentUtils.getPaymentMethodIcon(context, paymentOption.category))

        // BUSINESS and PAYMENT_CARD share the card layout. An option with no category throws, so
        // callers must supply one.
        when(paymentOption.category) {
            PaymentOptionCategory.BUSINESS -> {
                showCardOption(paymentOption)
            }
            PaymentOptionCategory.PAYMENT_CARD -> {
                showCardOption(paymentOption)
            }
            PaymentOptionCategory.INVOICE -> {
                showInvoiceOption(paymentOption)
            }
            PaymentOptionCategory.VIPPS -> {
                showVippsOption(paymentOption)
            }
            PaymentOptionCategory.OTHER -> {
                showOtherOption(paymentOption)
            }
            null -> {
                throw IllegalStateException("PaymentOption had no category")
            }
        }
    }

    /**
     * Sets the sub text but, unlike the invoice path, never makes it visible, so its visibility
     * stays as an earlier bind left it.
     */
    private fun showOtherOption(paymentOption: PaymentOption) {
        binding.title.text = paymentOption.caption
        binding.body.setGone()
        binding.subText.text = paymentOption.sourceName
    }

    private fun showInvoiceOption(paymentOption: PaymentOption) {
        binding.title.text = paymentOption.caption
        binding.body.setGone()
        binding.subText.text = paymentOption.sourceName
        binding.subText.setVisible()
    }

    private fun showVippsOption(paymentOption: PaymentOption) {
        binding.title.text = paymentOption.caption
        binding.body.setGone()
        binding.subText.setGone()
    }

    private fun showCardOption(
        paymentOption: PaymentOption
    ) {
        // A null note and an empty note text both count as no note, so the formatted caption
        // becomes the title and the body is hidden.
        if (paymentOption.userNote?.text.isNullOrEmpty()) {
            binding.title.text = PaymentUtils.formatCaptionText(paymentOption.caption)
            binding.body.setGone()
        } else {
            // With a note, the note becomes the title and the formatted caption moves down to the
            // body.
            binding.title.text = paymentOption.userNote?.text
            binding.body.text = PaymentUtils.formatCaptionText(paymentOption.caption)
            binding.body.setVisible()
        }

        // With an expiry date the sub text reads as the formatted date, a space, then the source
        // name; without one it is the source name alone.
        if (paymentOption.expiryDate != null) {
            val formattedDate = with(DateFormatter) { paymentOption.expiryDate.toPaymentExpiryDisplayFormat() }
            binding.subText.text = "$formattedDate ${paymentOption.sourceName}"
        } else {
            binding.subText.text = paymentOption.sourceName
        }
        binding.subText.setVisible()

    }

    /**
     * Builds the change button in code. Sizes are given in dp and converted to pixels: 10 dp side
     * padding, at least 32 dp high and 56 dp wide.
     */
    private fun getChangeButton(listener: (View) -> Unit): TextView {
        return TextView(context).apply {
            text = resources.getString(R.string.change)
            setTextAppearance(R.style.FontWeight500)
            setTextColor(ContextCompat.getColor(context, R.color.brandColor))
            background = ContextCompat.getDrawable(context, R.drawable.bg_rectangle_button_brand_color_border)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val padding = DisplayUtils.dpToPixels(resources, 10)
            this.setPadding(padding, 0, padding, 0)
            minHeight = DisplayUtils.dpToPixels(resources, 32)
            minWidth = DisplayUtils.dpToPixels(resources, 56)
            gravity = Gravity.CENTER
            // The click is passed on to the caller's listener together with the clicked view.
            setOnClickListener { listener(it) }
        }
    }

    /**
     * Passes the enabled flag on to the icon and the three text views but not to the right
     * container. The icon is tinted in the brand colour when enabled and gray when disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.leftIcon.isEnabled = enabled
        binding.title.isEnabled = enabled
        binding.body.isEnabled = enabled
        binding.subText.isEnabled = enabled
        if (enabled) {
            binding.leftIcon.setColorFilter(ContextCompat.getColor(context, R.color.brandColor))
        } else {
            binding.leftIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray))
        }
    }

    /**
     * One subclass per kind of row. Only SelectedPaymentOptionItem carries a callback, for its
     * change button.
     */
    sealed class State {
        data class Header(val paymentOptionGroup: PaymentOptionGroup, val isExpanded: Boolean) : State()
        data class PaymentOptionListItem(val paymentOption: PaymentOption) : State()
        data class SelectedPaymentOptionItem(val paymentOption: PaymentOption, val onChangeClicked: (View) -> Unit) : State()
        data class PaymentMethodListItem(val paymentMethod: PaymentMethod) : State()
    }

    init {
        // The view has no parent yet, so rootView is the view itself and this is the context the
        // view was built with.
        val layoutInflater = LayoutInflater.from(rootView.context)
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        binding = PaymentOptionListItemBinding.inflate(layoutInflater, this, true)
    }
}
