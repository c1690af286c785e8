/*
 * Shows payment options as cards in a RecyclerView, where each row is a card_list_item container
 * holding one PaymentOptionCardView created in code. The owner loads the list with
 * setPaymentOptions and then changes single rows with add, update and remove, each of which edits
 * the backing list and notifies the matching position. All view holders share the edit flag and
 * read it at bind time, so setEditState rebinds every row. Delete taps, default-button taps and
 * note edits all go to the one listener passed in.
 */
package no.evralia.cardboard.main.payment.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.R
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.view.PaymentOptionCardView

class PaymentListAdapter(private val editablePaymentListListener: EditablePaymentListListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list whose order is the display order; positions passed to notify calls index into
     * it.
     */
    private val paymentOptions: ArrayList<PaymentOption> = ArrayList()
    private var isEditMode = false
    /**
     * Null clears the list. No notify call happens here, so a bound RecyclerView redraws only
     * after a later notify such as setEditState.
     */
    fun setPaymentOptions(paymentOptions: List<PaymentOption>?) {
        this.paymentOptions.clear()
        if (paymentOptions != null) {
            this.paymentOptions.addAll(PaymentOptionsListSorter.sortPaymentOptions(paymentOptions))
        }
    }

    /**
     * position must be within 0..size, as ArrayList.add requires, and the new row is not
     * re-sorted.
     */
    fun addPaymentOption(position: Int, paymentOption: PaymentOption) {
        paymentOptions.add(position, paymentOption)
        notifyItemInserted(position)
    }

    fun updatePaymentOption(paymentOption: PaymentOption) {
        // indexOf uses PaymentOption equality, so the passed object replaces the stored one that
        // equals it.
        val position = paymentOptions.indexOf(paymentOption)
        paymentOptions[position] = paymentOption
        notifyItemChanged(position)
    }

    fun removePaymentOption(paymentOption: PaymentOption) {
        // The position is read before removal so that the notify call names the row that was
        // there.
        val position = paymentOptions.indexOf(paymentOption)
        paymentOptions.remove(paymentOption)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_list_item, parent, false) as ViewGroup
        // The card becomes the container's first child, which the view holder's init relies on
        // when it calls getChildAt(0).
        view.addView(PaymentOptionCardView(parent.context))
        return PaymentOptionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PaymentOptionViewHolder) {
            // getOrNull skips binding instead of throwing when the position is past the end of the
            // list.
            paymentOptions.getOrNull(position)?.let(viewHolder::bindPaymentOption)
        }
    }

    override fun getItemCount(): Int {
        return paymentOptions.size
    }

    fun isEmpty(): Boolean {
        return paymentOptions.isEmpty()
    }

    fun setEditState(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        // Every row is rebound because isEditMode is only read inside bindPaymentOption.
        notifyDataSetChanged()
    }

    private inner class PaymentOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: PaymentOptionCardView

        fun bindPaymentOption(paymentOption: PaymentOption) {
            cardView.bindPaymentOption(paymentOption)
            cardView.showDeleteButton(shouldShowDeleteButton(paymentOption))
            cardView.setEditMode(isEditMode)
            setOnClickListeners(paymentOption)
        }

        private fun shouldShowDeleteButton(paymentOption: PaymentOption): Boolean {
            // The delete button shows only in edit mode and only for options marked deletable.
            return isEditMode && paymentOption.deletable
        }

        private fun setOnClickListeners(paymentOption: PaymentOption) {
            // Listeners are reset on each bind so that a recycled card reports the option it now
            // shows.
            cardView.setDeleteClickListener { editablePaymentListListener.onPaymentDeleteClicked(paymentOption) }
            cardView.setDefaultButtonClickListener { editablePaymentListListener.onDefaultButtonClicked(paymentOption) }
            cardView.setUserNoteChangedListener(editablePaymentListListener)
            // The card itself takes no taps; only its buttons and note listener respond.
            cardView.isClickable = false
        }

        init {
            // Runs once per holder at creation and matches the layout built in onCreateViewHolder.
            cardView =
                itemView.findViewById<ViewGroup>(no.evralia.parko.fredrikstad.R.id.card_list_item_card_container)
                    .getChildAt(0) as PaymentOptionCardView
        }
    }
}
