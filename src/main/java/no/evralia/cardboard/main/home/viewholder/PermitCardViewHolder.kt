/*
 * Binds a PermitCardConfig to a permit card row in a RecyclerView. The card view is found once at
 * construction, so setConfig only forwards the config.
 */
package no.evralia.cardboard.main.home.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.home.config.PermitCardConfig
import no.evralia.cardboard.main.product.permit.PermitCardView
import no.evralia.parko.fredrikstad.R

class PermitCardViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private lateinit var cardView: PermitCardView

    init {
        bindViews(root)
    }

    private fun bindViews(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.card_list_item_card_container)
        // The row layout must place a PermitCardView as the container's first child, or this cast
        // throws.
        cardView = container.getChildAt(0) as PermitCardView
    }

    fun setConfig(permitConfig: PermitCardConfig) {
        cardView.bindPermitConfig(permitConfig)
    }
}
