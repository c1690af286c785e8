/*
 * Shows a list of parking permit candidates and keeps the user's pick in each element's
 * isSelectedByUser flag. The constructor seeds that flag from the selected flag. Every row shares
 * one click handler that marks the clicked id, reports it through itemSelectedCallback and redraws
 * all rows. getSelectedPermit reads back the first marked element.
 */
package no.evralia.cardboard.main.parking.change

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.databinding.ListItemPermitCandidateBinding

class PermitCandidateAdapter(private val elements: List<ParkingRestartCandidatePermit>, val itemSelectedCallback: (ParkingRestartCandidatePermit) -> Unit) :
    RecyclerView.Adapter<PermitCandidateViewHolder>() {

    private val onItemSelected: (ParkingRestartCandidatePermit) -> Unit

    init {
        // Seeding runs only when userHasNotSelectedAny(elements) returns true. Otherwise the
        // isSelectedByUser flags are left as passed in.
        if (PermitCandidateAdapterKt.userHasNotSelectedAny(elements)) {
            elements.forEach { permit ->
                if (permit.selected) permit.isSelectedByUser = true
            }
        }
        // notifyDataSetChanged is needed so rows that lost the mark rebind and show an unchecked
        // icon. If two elements share an id, both are marked and the callback fires twice.
        onItemSelected = { permitCandidate ->
            PermitCandidateAdapterKt.resetSelectedByUser(elements)
            elements.forEach { candidate ->
                if (candidate.id == permitCandidate.id) {
                    candidate.isSelectedByUser = true
                    itemSelectedCallback.invoke(candidate)
                }
            }
            notifyDataSetChanged()
        }
    }

    fun getSelectedPermit(): ParkingRestartCandidatePermit? {
        return elements.firstOrNull { it.isSelectedByUser }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermitCandidateViewHolder {
        return PermitCandidateViewHolder(ListItemPermitCandidateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = elements.size

    override fun onBindViewHolder(holder: PermitCandidateViewHolder, position: Int) {
        val elem = elements.getOrNull(position) ?: return
        holder.bind(elem, onItemSelected)
    }
}
