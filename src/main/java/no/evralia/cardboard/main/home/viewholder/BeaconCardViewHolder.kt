/*
 * Binds a BeaconCardConfig to a beacon card row in a RecyclerView. The card view is found once
 * when the holder is built and is reused on every setConfig call.
 */
package no.evralia.cardboard.main.home.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.home.config.BeaconCardConfig
import no.evralia.cardboard.view.BeaconCardView
import no.evralia.parko.fredrikstad.R

class BeaconCardViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private lateinit var cardView: BeaconCardView

    init {
        bindViews(root)
    }

    private fun bindViews(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.card_list_item_card_container)
        // The row layout must put a BeaconCardView as the container's first child, or this cast
        // throws.
        cardView = container.getChildAt(0) as BeaconCardView
    }

    fun setConfig(permitConfig: BeaconCardConfig) {
        cardView.bindBeaconConfig(permitConfig)
    }
}
