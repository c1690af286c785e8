/*
 * Shows a bottom sheet that lists the gates passed in, one inflated row per gate, and reports the
 * chosen gate's id to the listener. newInstance sets the listener and stores the gate list in the
 * arguments, and onViewCreated reads that list back before building the rows. The close button and
 * cancelling both call onBottomDialogClose. Tapping a row calls onBottomDialogItemClicked and then
 * dismisses.
 */
package no.evralia.cardboard.main.product.permit.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.Serializable
import no.evralia.cardboard.main.product.permit.Gate
import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.parko.fredrikstad.R

class BikeGateListDialogFragment : BottomSheetListDialogFragment<String>() {

    /**
     * Stays empty when no arguments were set, and then addListViews adds no rows.
     */
    private var gates: List<Gate> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.dialogListTitle)
        title.text = getString(R.string.bike_choose_lock)

        val args = this.arguments;
        if (args !=null) {
            // Unchecked cast back to the list that newInstance stored under KEY_GATES.
            gates = args.getSerializable(KEY_GATES) as List<Gate>
        }

        binding.dialogListCloseButton.setOnClickListener {
            this.dismiss()
            listener.onBottomDialogClose()
        }

        addListViews()
    }

    private fun addListViews() {
        val listItems = binding.dialogListContainer
        // Clears earlier rows so that building the list again does not duplicate items.
        listItems.removeAllViews()

        for (part in gates.withIndex()) {
            val itemView = View.inflate(context, no.evralia.cardboard.R.layout.dialog_list_item, null)
            // Only the first row hides its separator, so separators sit between rows; three gates
            // give two visible separators.
            if (part.index == 0) {
                //Remove first separator
                itemView.findViewById<View>(R.id.dialogListSeparator).visibility = View.GONE
            }
            val titleText = itemView.findViewById<TextView>(R.id.dialogListItemNameText)
            titleText.text = part.value.name

            val itemIcon = itemView.findViewById<ImageView>(R.id.dialogListItemIcon)
            itemIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_locker))

            itemView.setOnClickListener {
                // Passes the gate's id, not its position or name, to the listener.
                listener.onBottomDialogItemClicked(part.value.id)
                this.dismiss()
            }
            listItems.addView(itemView)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // A back press or a tap outside reaches the listener through the same close callback as
        // the close button.
        listener.onBottomDialogClose()
    }

    companion object {

        private const val KEY_GATES = "KEY_GATES"

        fun newInstance(gates: List<Gate>, listener: DialogCallback<String>): BikeGateListDialogFragment {
            val fragment = BikeGateListDialogFragment()
            fragment.listener = listener
            val bundle = Bundle()
            // The cast throws at runtime if the given List implementation is not Serializable.
            bundle.putSerializable(KEY_GATES, gates as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }

}
