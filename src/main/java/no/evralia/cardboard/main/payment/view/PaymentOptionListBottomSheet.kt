/*
 * Shows payment option groups, passed in through the fragment arguments, as a non-draggable bottom
 * sheet that opens fully expanded. One PaymentOptionGroupView is built per group inside a scroll
 * view capped at 60% of the screen height. Picking an option clears the other groups' selections,
 * then after 400 ms dismisses the sheet and hands the option to the callback on the main thread.
 * Expanding one group collapses the others. The add button passes the callback every option from
 * all groups as one flat list.
 */
package no.evralia.cardboard.main.payment.view

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import no.evralia.cardboard.databinding.PaymentOptionListBottomSheetBinding
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionGroup
import no.evralia.parko.fredrikstad.R

class PaymentOptionListBottomSheet : BottomSheetDialogFragment() {
    private var _binding: PaymentOptionListBottomSheetBinding? = null
    /**
     * Valid only between onCreateView, which sets the backing field, and onDestroyView, which
     * clears it; any access outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Keeps the pending delayed dismissal so that a later selection can cancel it.
     */
    private var dismissDialogTimer: TimerTask? = null
    /**
     * Set by getInstance on the instance itself and not written into the arguments bundle.
     */
    var callback: Callback? = null

    interface Callback {
        fun onPaymentOptionSelected(paymentOption: PaymentOption)
        fun onAddPaymentOptionClicked(paymentOptions: List<PaymentOption>)
    }

    companion object {
        fun getInstance(paymentOptionGroups: List<PaymentOptionGroup>, callback: Callback): PaymentOptionListBottomSheet {
            val fragment = PaymentOptionListBottomSheet()
            val args = Bundle().apply {
                // The cast needs the list to be Serializable at runtime; otherwise it throws
                // ClassCastException here.
                putSerializable("KEY_PAYMENT_OPTION_GROUPS", paymentOptionGroups as Serializable)
            }
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        return super.onCreateDialog(bundle).apply {
            this as BottomSheetDialog
            behavior.apply {
                isFitToContents = true
                isGestureInsetBottomIgnored = true
                skipCollapsed = true
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PaymentOptionListBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Caps the scroll view before the group views are added.
        setScrollViewMaxHeight()

        @Suppress("UNCHECKED_CAST")
        val groups = arguments?.getSerializable("KEY_PAYMENT_OPTION_GROUPS") as? List<PaymentOptionGroup>
        groups?.forEach { group ->
            binding.paymentOptionGroupsContainer.addView(PaymentOptionGroupView(requireContext()).apply {
                addPaymentOptionGroup(
                    paymentOptionGroup = group,
                    onOptionSelected = { paymentOptionGroupView, paymentOption ->
                        onPaymentOptionClicked(paymentOptionGroupView, paymentOption)
                    },
                    onGroupExpanded = { groupView ->
                        onPaymentOptionGroupExpanded(groupView)
                    })
            })
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.addOptionButton.root.setOnClickListener {
            callback?.also {
                val paymentOptions: List<PaymentOption> = if (groups != null) {
                    // Keeps group order. For example, groups holding 2 and 3 options give a list
                    // of 5, with the first group's two options first.
                    groups.flatMap { group ->
                        group.paymentOption
                    }
                } else {
                    emptyList()
                }

                it.onAddPaymentOptionClicked(paymentOptions)
            }
        }
    }

    private fun onPaymentOptionClicked(paymentOptionGroupView: PaymentOptionGroupView, paymentOption: PaymentOption) {
        // Selections in the clicked group's own view are left as they are; only the other groups
        // are cleared.
        clearSelectedPaymentOptionsForGroups(paymentOptionGroupView)
        // With rapid clicks only the last choice takes effect. If A is clicked and then B within
        // 400 ms, A's task is cancelled and only B is dismissed and reported.
        dismissDialogTimer?.cancel()
        val timer = Timer("DismissDialogTimer", false)
        val task = object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post {
                    dismiss()
                    // Runs after dismiss() in the same posted block.
                    callback?.onPaymentOptionSelected(paymentOption)
                }
            }
        }
        // The task runs on the timer's own thread and posts its work to the main thread. The thread is non-daemon
        // and is never cancelled, so it stays alive after the task runs.
        timer.schedule(task, 400L)
        dismissDialogTimer = task
    }

    private fun clearSelectedPaymentOptionsForGroups(selectedPaymentOptionGroupView: PaymentOptionGroupView?) {
        // filterIsInstance skips any container children that are not group views.
        binding.paymentOptionGroupsContainer.children.filterIsInstance<PaymentOptionGroupView>().forEach { groupView ->
            if (groupView != selectedPaymentOptionGroupView) {
                groupView.clearSelections()
            }
        }
    }

    private fun onPaymentOptionGroupExpanded(expandedPaymentOptionGroupView: PaymentOptionGroupView?) {
        binding.paymentOptionGroupsContainer.children.filterIsInstance<PaymentOptionGroupView>().forEach { groupView ->
            if (groupView != expandedPaymentOptionGroupView) {
                groupView.collapse()
            }
        }
    }

    private fun setScrollViewMaxHeight() {
        // For example, a screen 2000 px tall gives a maximum height of 1200 px.
        val maxHeight: Int = (resources.displayMetrics.heightPixels * 0.6).toInt()
        val container = binding.bottomSheetLayout
        val constraintSet = ConstraintSet()
        // Cloning copies the layout's current constraints, so applying the set changes only the
        // scroll view's maximum height.
        constraintSet.clone(container)
        constraintSet.constrainMaxHeight(binding.scrollView.id, maxHeight)
        constraintSet.applyTo(container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view, because the fragment can outlive its view.
        _binding = null
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
