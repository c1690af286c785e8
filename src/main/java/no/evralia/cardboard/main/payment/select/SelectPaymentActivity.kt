/*
 * Lists the payment options a caller passes in and returns the one the user taps. A caller builds
 * the launch intent with createLaunchIntent, which stores an ArrayList under
 * EXTRA_PAYMENT_OPTIONS. onCreate reads that list back, sorts it with PaymentOptionsListSorter and
 * hands it to the inner adapter, which shows one PaymentOptionView per option. A tap on a row goes
 * through finishWithPaymentOption, which sets the result and finishes. The floating back button
 * goes through onBackPressed instead.
 */
package no.evralia.cardboard.main.payment.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import no.evralia.cardboard.databinding.PaymentListBinding
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager
import no.evralia.cardboard.main.payment.list.PaymentOptionsListSorter
import no.evralia.cardboard.main.payment.view.PaymentOptionView
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

/**
 * Lets the user pick one of the given payment options. The pick is returned with RESULT_OK in a
 * bundle from PaymentOptionBundleManager; back returns RESULT_CANCELED. Uses the payment list
 * layout in its select state, with the options as selectable rows.
 */
class SelectPaymentActivity : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate; configurePaymentOptionList and addBackAction read it, so
     * they must run after that assignment.
     */
    private lateinit var binding: PaymentListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setToolbarTitle(getString(R.string.select_payment_title))
        // Only the list and the back action of the payment list layout are used here.
        binding.editStateActionContentContainer.visibility = View.GONE
        binding.infoAboutDefaultPaymentOption.visibility = View.GONE
        binding.paymentOptionListProgress.visibility = View.GONE
        binding.noPaymentView.visibility = View.GONE
        binding.paymentRecyclerView.visibility = View.VISIBLE

        // The adapter indexes the sorted list by position, so rows follow the sorter's order, not
        // the intent's order; an intent without the extra gives zero rows.
        configurePaymentOptionList(PaymentOptionsListSorter.sortPaymentOptions(extractPaymentOptions(intent)))
        addBackAction()

        // The listener pads the root on all four sides by the system bars and cutout and consumes
        // the insets, so child views receive none.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            handleEdgeToEdgeAllSides(view, insets)
        }
    }

    /**
     * The cast checks only for a List; elements are not checked until the adapter reads them, and
     * a missing extra turns into an empty list through the elvis.
     */
    @Suppress("UNCHECKED_CAST")
    private fun extractPaymentOptions(intent: Intent): List<PaymentOption> =
            intent.getSerializableExtra(EXTRA_PAYMENT_OPTIONS) as List<PaymentOption>? ?: emptyList()

    private fun configurePaymentOptionList(paymentOptions: List<PaymentOption>) {
        binding.paymentRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.paymentRecyclerView.adapter = PaymentOptionAdapter(paymentOptions)
    }

    private fun addBackAction() {
        val backButton = ParkoFloatingActionButton(this).apply {
            setText(getString(R.string.back))
            // The button calls onBackPressed, so it ends the screen the same way the system back
            // key does.
            setImageDrawable(ContextCompat.getDrawable(this@SelectPaymentActivity, R.drawable.ic_btn_back))
            setClickListener { onBackPressed() }
        }
        binding.selectStateActionContentContainer.addOrUpdateFloatingAction(backButton)
    }

    private fun finishWithPaymentOption(paymentOption: PaymentOption) {
        val resultIntent = Intent().apply {
            putExtras(PaymentOptionBundleManager.createBundle(paymentOption))
        }
        // setResult runs before finish, since the result is handed to the caller when the activity
        // finishes.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * One selectable row per option. PaymentOptionView adds to its views on every bind, so each
     * bind puts a fresh row into the recycled holder.
     */
    private inner class PaymentOptionAdapter(private val paymentOptions: List<PaymentOption>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val container = FrameLayout(parent.context).apply {
                // RecyclerView.LayoutParams are needed because the container is the RecyclerView's
                // direct child; each row fills the list width and takes its option view's height.
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            // The holder keeps no view references; onBindViewHolder reaches the row's content
            // through itemView.
            return object : RecyclerView.ViewHolder(container) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val paymentOption = paymentOptions[position]
            val container = holder.itemView as FrameLayout
            // Without this, a recycled container would keep the previous position's option view
            // stacked under the new one.
            container.removeAllViews()
            container.addView(PaymentOptionView(container.context).apply {
                // The parent is a FrameLayout, so FrameLayout params are used; the LinearLayout
                // constants are the shared ViewGroup MATCH_PARENT and WRAP_CONTENT values.
                layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                bind(PaymentOptionView.State.PaymentOptionListItem(paymentOption))
                setOnClickListener {
                    // paymentOption is captured at bind time, so a tap on the row at position 2
                    // returns element 2 of the sorted list.
                    isSelected = true
                    finishWithPaymentOption(paymentOption)
                }
            })
        }

        override fun getItemCount(): Int = paymentOptions.size
    }

    companion object {
        /**
         * The same key is written by createLaunchIntent and read by extractPaymentOptions, so both
         * must use this one string.
         */
        private const val EXTRA_PAYMENT_OPTIONS = "EXTRA_PAYMENT_OPTIONS"

        /**
         * The list is put in the intent as a Serializable, so the concrete list must serialize.
         */
        fun createLaunchIntent(context: Context, paymentOptions: List<PaymentOption>): Intent =
                Intent(context, SelectPaymentActivity::class.java).apply {
                    // Copying into an ArrayList makes the list itself serializable whatever list
                    // type the caller passes; each PaymentOption in it must serialize too.
                    putExtra(EXTRA_PAYMENT_OPTIONS, ArrayList(paymentOptions) as Serializable)
                }
    }
}
