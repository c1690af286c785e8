/*
 * Binds a service message config to the ServiceMessageCardView found as the first child of the
 * card container, and attaches the action listener given at construction.
 */
package no.evralia.cardboard.main.home.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import no.evralia.cardboard.main.home.config.servicemessage.ServiceMessageCardConfig;
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageActionListener;
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageCardView;
import no.evralia.parko.fredrikstad.R;

public class ServiceMessageViewHolder extends RecyclerView.ViewHolder {
    private ServiceMessageCardView serviceMessageCardView;
    private ServiceMessageActionListener serviceMessageActionListener;


    public ServiceMessageViewHolder(View view, ServiceMessageActionListener serviceMessageActionListener) {
        super(view);
        this.serviceMessageActionListener = serviceMessageActionListener;
        bindViews(view);
    }

    public void bindViews(View itemView) {
        ViewGroup cardContainer = itemView.findViewById(R.id.card_list_item_card_container);
        // Here the container is made non-clickable, not the card view, unlike in
        // ParkingCardViewHolder.
        cardContainer.setClickable(false);
        serviceMessageCardView = (ServiceMessageCardView) cardContainer.getChildAt(0);
    }

    public void bindServiceMessageConfig(ServiceMessageCardConfig serviceMessageCardConfig) {
        serviceMessageCardView.bindFromConfig(serviceMessageCardConfig);
        // The listener is attached after the config is bound, on every bind, so the card view ends
        // each bind holding this holder's listener.
        serviceMessageCardView.setServiceMessageActionListener(serviceMessageActionListener);

    }
}
