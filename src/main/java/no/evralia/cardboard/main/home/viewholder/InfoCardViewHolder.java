/*
 * Wraps the InfoCardView that is the first child of the card container and fills it from an
 * InfoCardConfig on each bind.
 */
package no.evralia.cardboard.main.home.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import no.evralia.cardboard.main.home.config.InfoCardConfig;
import no.evralia.cardboard.view.InfoCardView;
import no.evralia.parko.fredrikstad.R;

public class InfoCardViewHolder extends RecyclerView.ViewHolder {
    private InfoCardView cardView;

    public InfoCardViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        ViewGroup cardContainer = itemView.findViewById(R.id.card_list_item_card_container);
        // The cast throws a ClassCastException if the layout's first child is not an InfoCardView.
        cardView = (InfoCardView) cardContainer.getChildAt(0);
    }

    public void setConfig(InfoCardConfig infoConfig) {
        cardView.setFromConfig(infoConfig);
    }
}
