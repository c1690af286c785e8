package no.evralia.cardboard.view

import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.databinding.ListSectionHeaderBinding

/**
 * Row holding a section title in a search list, e.g. "Results" above the matches.
 */
class HeaderViewHolder(private val binding: ListSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each bind replaces the title, so a recycled header shows only the latest one.
     */
    fun setHeaderTitle(title: String) {
        binding.listSectionHeaderTitleView.text = title
    }
}
