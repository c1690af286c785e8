/*
 * Shows a bottom sheet with one row per gate of a parking facility. newInstance stores the gates
 * and parking id in the fragment arguments and sets the listener; onViewCreated reads them back
 * and builds the rows. Tapping a row reports a ParkingIdGatePair to the listener and then
 * dismisses. The close button and cancelling the sheet both report onBottomDialogClose instead.
 */
package no.evralia.cardboard.main.parking.active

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

class ParkingFacilityGateListDialogFragment :
    BottomSheetListDialogFragment<ParkingFacilityGateListDialogFragment.ParkingIdGatePair>() {

    /**
     * Both stay null if the fragment has no arguments, in which case no rows are added.
     */
    private var parkingId: String? = null
    private var gates: List<Gate>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialogListTitle).text =
            getString(R.string.bottom_sheet_dialog_facility_gate_unlock_title)

        val arguments = arguments
        if (arguments != null) {
            // Unchecked cast back to the list stored by newInstance.
            gates = arguments.getSerializable(KEY_GATES) as List<Gate>
            parkingId = arguments.getString(KEY_PARKING_ID)
        }

        binding.dialogListCloseButton.setOnClickListener {
            dismiss()
            listener.onBottomDialogClose()
        }

        addListViews()
    }

    private fun addListViews() {
        // Cleared first so that running this again does not duplicate rows.
        binding.dialogListContainer.removeAllViews()
        gates?.forEachIndexed { index, gate ->

            val dialogListItemView =
                View.inflate(context, no.evralia.cardboard.R.layout.dialog_list_item, null)
            // The first row hides its separator, so separators appear only between rows.
            if (index == 0) {
                dialogListItemView.findViewById<View>(R.id.dialogListSeparator).visibility = View.GONE
            }

            dialogListItemView.findViewById<TextView>(R.id.dialogListItemNameText).text =
                gate.name
            dialogListItemView.findViewById<ImageView>(R.id.dialogListItemIcon)
                .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_door))

            // The pair carries the gate id, not its name, and a parking id that may be null.
            dialogListItemView.setOnClickListener {
                listener.onBottomDialogItemClicked(ParkingIdGatePair(parkingId, gate.id))
                dismiss()
            }

            binding.dialogListContainer.addView(dialogListItemView)
        }
    }

    /**
     * Covers back press and outside taps; the close button calls the same callback itself after
     * dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener.onBottomDialogClose()
    }

    companion object {
        private const val KEY_PARKING_ID = "KEY_PARKING_ID"
        private const val KEY_GATES = "KEY_GATES"

        fun newInstance(
            gates: List<Gate>,
            parkingId: String,
            listener: BottomSheetListDialogFragment.DialogCallback<ParkingIdGatePair>
        ): ParkingFacilityGateListDialogFragment {
            return ParkingFacilityGateListDialogFragment().apply {
                this.listener = listener
                this.arguments = Bundle().apply {
                    putString(KEY_PARKING_ID, parkingId)
                    // The passed list must itself be Serializable, such as an ArrayList, or this
                    // cast throws ClassCastException.
                    putSerializable(KEY_GATES, gates as Serializable)
                }
            }
        }
    }

    /**
     * Sent to the listener when a gate row is tapped; both fields are nullable.
     */
    data class ParkingIdGatePair(
        val parkingId: String?, val gate: String?
    ) : Serializable
}
