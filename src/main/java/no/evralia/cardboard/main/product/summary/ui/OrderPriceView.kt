/*
 * Renders a price box in two modes: setOrderPrice for an order being placed, using an OrderPrice
 * when present or a bare cents amount otherwise, and setOrderHistoryPrice for a past order with
 * decimal amounts and a VAT line. Both modes restyle the shared binding's background, colors and
 * label, and can add fee rows through populateFeeComponents, which builds each row in
 * createPriceView. Rows are appended to subProductPriceLayout and never removed by this class, so
 * a second call adds rows after those from the first.
 */
package no.evralia.cardboard.main.product.summary.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

import no.evralia.cardboard.databinding.OrderPriceViewBinding
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.product.permit.FeeComponent
import no.evralia.cardboard.main.product.permit.OrderPrice
import no.evralia.parko.fredrikstad.R

class OrderPriceView : LinearLayout {

    private val binding : OrderPriceViewBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = OrderPriceViewBinding.inflate(LayoutInflater.from(rootView.context), this, true)
    }

    /**
     * The priceCents argument is used only when orderPrice is null, so (null, 12950) shows the
     * total formatted from 12950 cents with the first-term row hidden and no fee rows added.
     */
    fun setOrderPrice(orderPrice: OrderPrice?, priceCents: Int) {
        with(binding) {
            root.setBackgroundResource(R.drawable.bg_product_price)
            priceLabel.setTextColor(ContextCompat.getColor(context, R.color.product_price_text_color))
            priceText.setTextColor(ContextCompat.getColor(context, R.color.product_price_text_color))

            priceLabel.text = context.getString(R.string.order_history_details_label_price_total)

            if (orderPrice == null) {
                priceText.text = CurrencyFormatter().formatCents(priceCents, CurrencyDecimalMode.PRECISE)
                firstTermPriceLayout.visibility = View.GONE
            } else {
                fillOrderPriceFieldsInSummary(orderPrice)
            }

            // The VAT line is hidden in this mode; only setOrderHistoryPrice shows it.
            vatText.visibility = View.GONE
        }
    }

    private fun fillOrderPriceFieldsInSummary(orderPrice: OrderPrice) {
        with(binding) {
            populateFeeComponents(orderPrice.feeComponents)

            // A single-term order shows firstTermPriceCents as the total. With several terms the
            // total is priceCents, and a first-period row appears only when the two differ, so
            // 30000 and 10000 show both while 30000 and 30000 hide the row.
            if (orderPrice.isOnlyOneTerm) {
                priceText.text = CurrencyFormatter().formatCents(orderPrice.firstTermPriceCents, CurrencyDecimalMode.PRECISE)
                firstTermPriceLayout.visibility = View.GONE
            } else {
                priceText.text = CurrencyFormatter().formatCents(orderPrice.priceCents, CurrencyDecimalMode.PRECISE)

                if (orderPrice.firstTermPriceCents == orderPrice.priceCents) {
                    firstTermPriceLayout.visibility = View.GONE
                } else {
                    firstTermInfoLabel.text = context.getString(R.string.order_history_details_label_first_period_price)
                    firstTermPriceText.text = CurrencyFormatter().formatCents(orderPrice.firstTermPriceCents, CurrencyDecimalMode.PRECISE)
                    firstTermPriceLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Amounts arrive as decimal values, not cents. A null fee list adds no rows and leaves the
     * divider's visibility as it was, and the VAT line is always shown.
     */
    fun setOrderHistoryPrice(orderHistoryFeeComponents: List<FeeComponent>?, priceDouble: Double, vatDouble: Double) {
        with(binding) {
            root.setBackgroundResource(R.drawable.bg_history_price)

            orderHistoryFeeComponents?.let { populateFeeComponents(it) }

            priceLabel.setTextColor(ContextCompat.getColor(context, R.color.colorDarkText))
            priceText.setTextColor(ContextCompat.getColor(context, R.color.colorDarkText))

            priceLabel.text = context.getString(R.string.order_history_details_label_price_total)

            priceText.text = CurrencyFormatter().format(priceDouble, CurrencyDecimalMode.PRECISE)
            CurrencyFormatter().format(vatDouble, CurrencyDecimalMode.PRECISE)
            // The VAT line is the localized label, a space, then the formatted VAT amount.
            vatText.text = context.getString(R.string.order_history_details_label_price_vat) + " " + CurrencyFormatter().format(vatDouble, CurrencyDecimalMode.PRECISE)
            vatText.visibility = View.VISIBLE
        }
    }

    /**
     * The divider appears only when this list has at least one component, judged by this call's
     * list alone and not by rows already in the layout.
     */
    private fun populateFeeComponents(feeComponents: List<FeeComponent>) {
        with(binding) {
            for (feeComponent in feeComponents) {
                subProductPriceLayout.addView(createPriceView(context, feeComponent.name, feeComponent.price, feeComponent.vatRate))
            }

            if (feeComponents.isNotEmpty()) {
                subProductPriceDivider.visibility = View.VISIBLE
            } else {
                subProductPriceDivider.visibility = View.GONE
            }
        }
    }

    /**
     * Builds one fee row as a wrapping flex row with the name first and the price after it. Both
     * children have flexGrow 1, so they share the spare width equally, and FlexWrap.WRAP moves the
     * price to a new line when the two don't fit side by side.
     */
    private fun createPriceView(context: Context, name: String, price: Double, vatRate: Int?): View {
        val linearLayout = FlexboxLayout(context).apply {
            layoutParams = FlexboxLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // The margin values are raw pixels, giving a 3 px gap above each row.
                setMargins(0, 3, 0, 0)
            }.also {
                layoutParams = it
            }
            flexWrap = FlexWrap.WRAP
        }

        val nameTextView = TextView(context).apply {
            text = name
            // Applying the text appearance first lets the size and color set after it override
            // those of the style.
            TextViewCompat.setTextAppearance(this, R.style.FontWeight400)
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the dimension from
            // being scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_small_plus))
            setTextColor(ContextCompat.getColor(context, R.color.colorDarkText))
            layoutParams = FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                flexGrow = 1f
            }.also {
                setLayoutParams(it)
            }
        }

        val fontWeight600Style = R.style.FontWeight600

        val priceTextView = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, fontWeight600Style)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_small_plus))


            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
            val priceTextColor = ContextCompat.getColor(context, R.color.colorDarkText)
            // AbsoluteSizeSpan with one int argument reads it as pixels, matching
            // getDimensionPixelSize.
            val vatTextSize = context.resources.getDimensionPixelSize(R.dimen.text_size_xsmall)
            this.setTextColor(priceTextColor)


            // With a vatRate, the text starts with a VAT prefix in weight 400 at the smaller size,
            // followed by the price in the view's weight 600 style; with a null vatRate only the
            // price is shown.
            val ssbuilder = SpannableStringBuilder()

            vatRate?.let {
                val vatText = String.format(context.getString(R.string.order_history_details_fee_price_vat), it.toString()) + " "
                val typefaceSpan = TextAppearanceSpan(context, R.style.FontWeight400)
                ssbuilder.append(vatText)
                // The spans cover just the prefix, and SPAN_EXCLUSIVE_EXCLUSIVE stops them from
                // spreading to text appended at their end, so the price appended next keeps the
                // TextView's own style.
                ssbuilder.setSpan(typefaceSpan, 0, vatText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssbuilder.setSpan(ForegroundColorSpan(priceTextColor), 0, vatText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssbuilder.setSpan(AbsoluteSizeSpan(vatTextSize), 0, vatText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val priceText = CurrencyFormatter().format(price, CurrencyDecimalMode.PRECISE)
            ssbuilder.append(priceText)

            text = ssbuilder

            layoutParams = FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                flexGrow = 1f
            }.also {
                setLayoutParams(it)
            }
        }

        // The order of adding sets the layout, with the name placed before the price.
        linearLayout.addView(nameTextView)
        linearLayout.addView(priceTextView)

        return linearLayout
    }
}
