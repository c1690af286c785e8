/*
 * View holder for one active-charge card in a RecyclerView list. It finds the card once, as the
 * first child of the container, makes it non-clickable, and on each bind passes in the config and
 * the shared remove listener.
 */
package no.evralia.cardboard.main.charging.active

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.evralia.cardboard.main.charging.active.card.ActiveChargeCardRemoveListener
import no.evralia.cardboard.main.charging.active.card.ActiveChargeCardView
import no.evralia.cardboard.main.home.config.parking.ChargingCardConfig
import no.evralia.parko.fredrikstad.R

class ChargingCardViewHolder(root: View, private val activeChargeCardRemoveListener: ActiveChargeCardRemoveListener) : RecyclerView.ViewHolder(root) {

    private var cardView: ActiveChargeCardView? = null

    init {
        bindViews(root)
    }

    private fun bindViews(view: View) {
        // This assumes the container's first child is an ActiveChargeCardView, or the cast throws
        // while the holder is being built.
        cardView = view.findViewById<ViewGroup>(R.id.card_list_item_card_container)
                .getChildAt(0) as ActiveChargeCardView
        cardView?.isClickable = false
    }

    fun bindChargingConfig(config: ChargingCardConfig) {
        cardView?.bindFromConfig(config)
        cardView?.setRemoveCardListener(activeChargeCardRemoveListener)
    }
}
