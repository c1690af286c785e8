/*
 * Shows a PaymentOptionGroup as a bordered vertical list. A group with one option shows just that
 * row without margins. A group with several options shows a clickable header that switches between
 * collapsed (header only) and expanded (header plus one row per option). Each switch removes all
 * children and rebuilds them, so selection lives only on the current child views and is lost on
 * rebuild. The callbacks passed to addPaymentOptionGroup report row selection and expansion, which
 * lets a parent call collapse() on other groups.
 */
package no.evralia.cardboard.main.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.tortevio.aquarius.utils.DisplayUtils

import java.util.Date

import no.evralia.cardboard.main.history.domain.UserNote
import no.evralia.cardboard.main.payment.DefaultPaymentOption
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionCategory
import no.evralia.cardboard.main.payment.PaymentOptionGroup
import no.evralia.parko.fredrikstad.R

class PaymentOptionGroupView : LinearLayout {
    private var paymentOptionGroup: PaymentOptionGroup? = null
    /**
     * Fired on every rebuild in the expanded state. This includes addPaymentOptionGroup when
     * isExpanded is already true, as in the layout preview.
     */
    private var onGroupExpanded: ((PaymentOptionGroupView) -> Unit)? = null
    private var onOptionSelected: ((PaymentOptionGroupView, PaymentOption) -> Unit)? = null
    private var isExpanded = false

    /**
     * Rows inside a multi-option group get 10 dp top and bottom margins. This single LayoutParams
     * instance is shared by every row.
     */
    private val multiOptionLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        setMargins(0, DisplayUtils.dpToPixels(resources, 10), 0, DisplayUtils.dpToPixels(resources, 10))
    }
    private val singleOptionLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        setMargins(0, 0, 0 ,0)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_payment_option_group_border)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, DisplayUtils.dpToPixels(resources, 15))
        }

        // isInEditMode is the View flag for the layout-editor preview; there the view builds an
        // expanded sample group with no-op callbacks.
        if (isInEditMode) {
            isExpanded = true
            addPaymentOptionGroup(
                paymentOptionGroup = getDummyGroup(),
                onOptionSelected = { _, _ -> },
                onGroupExpanded = { }
            )
        }
    }

    /**
     * Throws IllegalStateException for an empty option list. Only the multi-option path clears
     * existing children before adding new ones.
     */
    fun addPaymentOptionGroup(
        paymentOptionGroup: PaymentOptionGroup,
        onOptionSelected: (groupView: PaymentOptionGroupView, selection: PaymentOption) -> Unit,
        onGroupExpanded: (groupView: PaymentOptionGroupView) -> Unit
    ) {
        this.onOptionSelected = onOptionSelected
        this.onGroupExpanded = onGroupExpanded
        this.paymentOptionGroup = paymentOptionGroup

        when {
            paymentOptionGroup.paymentOption.isEmpty() -> throw IllegalStateException("PaymentOptionGroup had no payment options")
            paymentOptionGroup.paymentOption.size == 1 -> {
                configureListItemView(singleOptionLayoutParams, paymentOptionGroup.paymentOption.first())
            }
            else -> configureMultipleOptions(paymentOptionGroup)
        }
    }

    /**
     * Applies to every child, including the header row.
     */
    fun clearSelections() {
        children.forEach {
            it.isSelected = false
        }
    }

    /**
     * Always starts from an empty layout. onGroupExpanded is called only after the expanded rows
     * have been added.
     */
    private fun configureMultipleOptions(group: PaymentOptionGroup) {
        removeAllViews()
        if (isExpanded) {
            configureExpanded(group)
            onGroupExpanded?.invoke(this)
        } else {
            configureCollapsed(group)
        }
    }

    private fun configureCollapsed(group: PaymentOptionGroup) {
        configureHeader(group)
    }

    private fun configureExpanded(group: PaymentOptionGroup) {
        configureHeader(group)
        group.paymentOption.forEach { option ->
            configureListItemView(multiOptionLayoutParams, option)
        }
    }

    /**
     * A tap first deselects all children, then marks this row, then reports the option. The row
     * reached through the single-option path can be selected in the same way.
     */
    private fun configureListItemView(layoutParams: LayoutParams, option: PaymentOption) {
        PaymentOptionView(context).apply {
            this.layoutParams = layoutParams
            bind(PaymentOptionView.State.PaymentOptionListItem(option))
            setOnClickListener {
                clearSelections()
                isSelected = true
                onOptionSelected?.invoke(this@PaymentOptionGroupView, option)
            }
        }.also {
            addView(it)
        }
    }

    /**
     * The header is bound with the current isExpanded, so it is recreated to show each new
     * expansion state.
     */
    private fun configureHeader(group: PaymentOptionGroup) {
        PaymentOptionView(context).apply {
            bind(PaymentOptionView.State.Header(group, isExpanded))
            setOnClickListener {
                onHeaderClicked(group)
            }
        }.also {
            addView(it)
        }
    }

    /**
     * Toggling rebuilds the children. Expanding therefore calls onGroupExpanded, and any earlier
     * row selection is dropped.
     */
    private fun onHeaderClicked(group: PaymentOptionGroup) {
        isExpanded = !isExpanded
        configureMultipleOptions(group)
    }

    /**
     * Does nothing if the group is already collapsed or was never given a group. Collapsing does
     * not call onGroupExpanded.
     */
    fun collapse() {
        if (isExpanded) {
            isExpanded = false
            paymentOptionGroup?.let {
                configureMultipleOptions(it)
            }
        }
    }

    /**
     * Sample data for the preview only; both options share the id "id".
     */
    private fun getDummyGroup() : PaymentOptionGroup {
        val cardCategory = PaymentOptionCategory.PAYMENT_CARD
        return PaymentOptionGroup(
            category = cardCategory,
            caption = "Velg kort",
            paymentOption = listOf(
                PaymentOption(
                    "id",
                    "Acme Garage",
                    "123456******5678",
                    Date(),
                    false,
                    cardCategory,
                    UserNote("My card name", false),
                    DefaultPaymentOption(isDefault = false, canBeSetAsDefault = false)
                ),
                PaymentOption(
                    "id",
                    "Demo Lots",
                    "1234********5678",
                    Date(),
                    false,
                    cardCategory,
                    null,
                    DefaultPaymentOption(isDefault = false, canBeSetAsDefault = false)
                )
            )
        )
    }
}
