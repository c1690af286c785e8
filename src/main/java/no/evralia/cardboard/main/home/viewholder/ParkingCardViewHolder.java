/*
 * Binds a parking card config to the ActiveParkingCardView found as the container's first child,
 * and wires the shared parking presenter in as its listener.
 */
package no.evralia.cardboard.main.home.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import no.evralia.cardboard.main.home.config.parking.ParkingCardConfig;
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView;
import no.evralia.parko.fredrikstad.R;

public class ParkingCardViewHolder extends RecyclerView.ViewHolder {

    private ActiveParkingCardView cardView;
    private final HomeFragmentParkingContract.Presenter parkingPresenter;

    public ParkingCardViewHolder(View itemView, HomeFragmentParkingContract.Presenter parkingPresenter) {
        super(itemView);
        this.parkingPresenter = parkingPresenter;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        ViewGroup cardContainer = itemView.findViewById(R.id.card_list_item_card_container);

        cardView = (ActiveParkingCardView) cardContainer.getChildAt(0);

        // Clicks on the card view as a whole are turned off once, at creation.
        cardView.setClickable(false);
    }

    public void bindParkingConfig(ParkingCardConfig parkingCardConfig) {
        // The listener is set again on every bind, because a recycled holder receives a different
        // config.
        cardView.setParkingListener(parkingPresenter);
        cardView.bindFromConfig(parkingCardConfig);

        // Clears the pending push event after binding, so the card view gets it only once and a
        // later rebind of the same config does not see it again.
        parkingCardConfig.pendingPushEvent = null;

    }


}
