/*
 * Binds an ExactAlarmBannerCardConfig to an exact-alarm banner row in a RecyclerView. The card
 * view is found once when the holder is built and is reused on each rebind.
 */
package no.evralia.cardboard.main.home.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.home.config.ExactAlarmBannerCardConfig
import no.evralia.cardboard.view.ExactAlarmCardView
import no.evralia.parko.fredrikstad.R

class ExactAlarmBannerViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private lateinit var cardView: ExactAlarmCardView

    init {
        bindViews(root)
    }

    private fun bindViews(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.card_list_item_card_container)
        // Index 0 of the container must hold an ExactAlarmCardView, or this cast throws while the
        // holder is being created.
        cardView = container.getChildAt(0) as ExactAlarmCardView
    }

    fun setConfig(exactAlarmBannerCardConfig: ExactAlarmBannerCardConfig) {
        cardView.bindExactAlarmBannerConfig(exactAlarmBannerCardConfig)
    }
}
