/*
 * Fills one permit row with three parts: a title from name and scope, a subtitle from the
 * registration number, and a radio icon with status text. The icon and status text reflect both
 * the permit's own selected flag and the user's pick. bind sets visibility, text and icon afresh
 * for the given permit and re-attaches the click listener. A recycled holder therefore shows, and
 * reports clicks for, the permit it was last bound to.
 */
package no.evralia.cardboard.main.parking.change

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.databinding.ListItemPermitCandidateBinding
import no.evralia.parko.fredrikstad.R

class PermitCandidateViewHolder(private val itemBinding: ListItemPermitCandidateBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    fun bind(permit: ParkingRestartCandidatePermit, onItemSelected: (ParkingRestartCandidatePermit) -> Unit) {
        renderTitleText(permit.name, permit.scope)
        renderSubTitleText(permit.regNo)
        renderSelectedState(permit.selected, permit.isSelectedByUser)

        itemBinding.listItemPermitCandidateLayout.setOnClickListener {
            onItemSelected.invoke(permit)
        }
    }

    private fun renderTitleText(permitName: String?, scope: String?) {
        // The title is hidden only when both parts are null or blank; one usable part is enough to
        // show it.
        if (permitName.isNullOrBlank() && scope.isNullOrBlank()) {
            itemBinding.listItemPermitCandidateTitleText.visibility = View.GONE
        } else {
            itemBinding.listItemPermitCandidateTitleText.visibility = View.VISIBLE
            // listOfNotNull drops null parts, so name "P1" with scope "Zone A" gives "P1 - Zone
            // A", and "P1" with a null scope gives just "P1".
            itemBinding.listItemPermitCandidateTitleText.text = listOfNotNull(permitName, scope).joinToString(" - ") { it }
        }
    }

    private fun renderSubTitleText(regNo: String?) {
        if (regNo.isNullOrBlank()) {
            itemBinding.listItemPermitCandidateSubtitleText.visibility = View.GONE
        } else {
            itemBinding.listItemPermitCandidateSubtitleText.visibility = View.VISIBLE
            itemBinding.listItemPermitCandidateSubtitleText.text = regNo
        }
    }

    private fun renderSelectedState(selected: Boolean, selectedByUser: Boolean) {
        with(itemBinding.root) {
            // The permit's own selected flag takes precedence over the user's pick. With both set,
            // the row reads active with a checked brand icon. With selected alone, it reads active
            // with an unchecked icon. With the user's pick alone, it reads selected.
            when {
                selected -> {
                    itemBinding.listItemPermitCandidateSelectorText.text = this.context.getString(R.string.active)
                    itemBinding.listItemPermitCandidateSelectorText.visibility = View.VISIBLE
                    // An active permit always shows the active label; the checked icon and brand
                    // colour appear only when the user has also picked it.
                    if (selectedByUser) {
                        itemBinding.listItemPermitCandidateSelectorIcon.setImageResource(R.drawable.ic_radio_button_checked_brand_24dp)
                        itemBinding.listItemPermitCandidateSelectorText.setTextColor(ContextCompat.getColor(this.context, R.color.brandColor))
                    } else {
                        itemBinding.listItemPermitCandidateSelectorIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
                        itemBinding.listItemPermitCandidateSelectorText.setTextColor(ContextCompat.getColor(this.context, R.color.black))
                    }
                }
                selectedByUser -> {
                    itemBinding.listItemPermitCandidateSelectorText.text = this.context.getString(R.string.selected)
                    itemBinding.listItemPermitCandidateSelectorIcon.setImageResource(R.drawable.ic_radio_button_checked_brand_24dp)
                    itemBinding.listItemPermitCandidateSelectorText.setTextColor(ContextCompat.getColor(this.context, R.color.brandColor))
                    itemBinding.listItemPermitCandidateSelectorText.visibility = View.VISIBLE
                }
                else -> {
                    // View.INVISIBLE rather than GONE keeps the label's layout space, so rows do
                    // not shift when the pick changes. The old text stays set but hidden.
                    itemBinding.listItemPermitCandidateSelectorIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
                    itemBinding.listItemPermitCandidateSelectorText.visibility = View.INVISIBLE
                }
            }
        }
    }
}
