/*
 * Presents a bottom sheet listing payment methods the user can add, with one tappable row per
 * method. newInstance packs the methods and the already registered options into the fragment
 * arguments and sets the callback, and onViewCreated reads them back, sets the title and builds
 * the rows. Each row reports a tap to the callback. Rows for methods that already have a
 * registered option stay disabled unless the method allows several. The close button dismisses the
 * sheet and then tells the callback.
 */
package no.evralia.cardboard.main.payment.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tortevio.aquarius.utils.DisplayUtils
import java.io.Serializable
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentUtils
import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.parko.fredrikstad.R

class AddPaymentOptionBottomSheet : BottomSheetListDialogFragment<PaymentMethod>() {
    /**
     * Stays empty until onViewCreated reads the arguments, so without arguments no rows are built.
     */
    private var paymentMethods: List<PaymentMethod> = ArrayList()
    private var registeredPaymentOptions: List<PaymentOption> = ArrayList()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view.findViewById<View>(R.id.dialogListTitle) as TextView).text =
            getString(R.string.add_payment_dialog_add_method)

        arguments?.let {
            // These are unchecked casts of the values that newInstance stored.
            paymentMethods = it.getSerializable(KEY_ACCESSIBLE_PAYMENT_METHODS) as List<PaymentMethod>
            registeredPaymentOptions = it.getSerializable(KEY_ACTIVE_PAYMENT_OPTIONS) as List<PaymentOption>
        }

        // The listener comes from newInstance, or on a sheet rebuilt by the system from the
        // activity that showed it. Close dismisses before notifying it.
        if (savedInstanceState != null) listener = requireActivity() as DialogCallback<PaymentMethod>
        binding.dialogListCloseButton.setOnClickListener {
            dismiss()
            listener.onBottomDialogClose()
        }

        addMethodViews()
    }

    private fun addMethodViews() {
        // Clearing the container first keeps repeated calls from stacking duplicate rows.
        binding.dialogListContainer.removeAllViews()
        // sortedBy is stable, so methods in the same category keep their given order.
        val paymentMethodList: List<PaymentMethod> = paymentMethods.sortedBy{
            it.category.ordinal
        }
        for (paymentMethod in paymentMethodList) {
            val option = PaymentOptionView(requireContext())
            option.bind(PaymentOptionView.State.PaymentMethodListItem(paymentMethod))
            option.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_input_field_gray_border)
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Converts 14dp to pixels for the current screen density and uses it as the gap above
            // each row.
            val topMarginPx: Int = DisplayUtils.dpToPixels(resources, 14)
            layoutParams.setMargins(0, topMarginPx, 0, 0)
            option.layoutParams = layoutParams
            // The lambda captures this iteration's method, so each row reports its own method.
            option.setOnClickListener { listener.onBottomDialogItemClicked(paymentMethod) }
            // For example, a method with one registered option and allowMultiple false is
            // disabled, while allowMultiple true or no registered option leaves it enabled.
            option.isEnabled =
                !with(PaymentUtils) { paymentMethod.hasRegisteredOption(registeredPaymentOptions) } || paymentMethod.allowMultiple
            binding.dialogListContainer.addView(option)
        }
    }

    companion object {
        private const val KEY_ACCESSIBLE_PAYMENT_METHODS = "KEY_ACCESSIBLE_PAYMENT_METHODS"
        private const val KEY_ACTIVE_PAYMENT_OPTIONS = "KEY_ACTIVE_PAYMENT_OPTIONS"

        @JvmStatic
        fun newInstance(
            paymentMethods: List<PaymentMethod>,
            registeredPaymentOptions: List<PaymentOption>,
            listener: BottomSheetListDialogFragment.DialogCallback<PaymentMethod>,
        ): AddPaymentOptionBottomSheet {

            return AddPaymentOptionBottomSheet().apply {
                // The listener is set as a field, not stored in the arguments; a fragment rebuilt
                // by the system takes its activity instead.
                this.listener = listener

                arguments = Bundle().apply {
                    // The lists must be Serializable, such as ArrayList, or this cast throws
                    // before the sheet is created.
                    putSerializable(KEY_ACCESSIBLE_PAYMENT_METHODS, paymentMethods as Serializable)
                    putSerializable(
                        KEY_ACTIVE_PAYMENT_OPTIONS,
                        registeredPaymentOptions as Serializable
                    )
                }
            }
        }
    }
}
