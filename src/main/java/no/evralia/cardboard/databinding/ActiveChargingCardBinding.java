/*
 * Turns the active charging card layout into a set of typed view references. inflate builds the
 * view tree from the layout resource, optionally adds it to a parent, and hands the root to bind.
 * bind looks up each required child by id in a fixed order, then either builds the binding or
 * throws an error naming the first id it could not find. The object only holds references set once
 * in the constructor, so after a successful bind every public field is final and non-null.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.charging.active.card.InfiniteProgressView;
import no.evralia.cardboard.view.ProgressButtonRounded;

public final class ActiveChargingCardBinding {
    /**
     * Root of the inflated card; bind passes this same object in as
     * activeChargingCardCardViewContainer too.
     */
    private final RelativeLayout rootView;

    public final LinearLayout activeChargingButtonContainer;

    public final ProgressButtonRounded activeChargingCardAbortButton;

    public final CardView activeChargingCardCardView;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is always the same
     * object as rootView.
     */
    public final RelativeLayout activeChargingCardCardViewContainer;

    public final TextView activeChargingCardTitle;

    public final TextView activeChargingConnectorInfoView;

    public final LinearLayout activeChargingContentView;

    public final RelativeLayout activeChargingContentWrapper;

    public final RelativeLayout activeChargingHeaderView;

    public final ImageView activeChargingIcon;

    /**
     * App-specific progress view, found by id like the other children and required to be present.
     */
    public final InfiniteProgressView activeChargingProgressView;

    public final ProgressButtonRounded activeChargingRemoveButton;

    public final ProgressButtonRounded activeChargingStopButton;

    public final TextView activeChargingSummaryView;

    public final TextView activeChargingVehicleNumber;

    /**
     * The two progress bars are looked up last, so a layout lacking either still fails bind, but
     * only after every earlier lookup has succeeded.
     */
    public final ProgressBar startingChargingProgressBar;

    public final ProgressBar stoppingChargingProgressBar;

    /**
     * Only bind calls this, after checking that every looked-up view is non-null; each argument is
     * stored exactly as given.
     */
    private ActiveChargingCardBinding(RelativeLayout rootView,
                                      LinearLayout activeChargingButtonContainer,
                                      ProgressButtonRounded activeChargingCardAbortButton,
                                      CardView activeChargingCardCardView,
                                      RelativeLayout activeChargingCardCardViewContainer,
                                      TextView activeChargingCardTitle,
                                      TextView activeChargingConnectorInfoView,
                                      LinearLayout activeChargingContentView,
                                      RelativeLayout activeChargingContentWrapper,
                                      RelativeLayout activeChargingHeaderView,
                                      ImageView activeChargingIcon,
                                      InfiniteProgressView activeChargingProgressView,
                                      ProgressButtonRounded activeChargingRemoveButton,
                                      ProgressButtonRounded activeChargingStopButton,
                                      TextView activeChargingSummaryView,
                                      TextView activeChargingVehicleNumber,
                                      ProgressBar startingChargingProgressBar,
                                      ProgressBar stoppingChargingProgressBar) {
        this.rootView = rootView;
        this.activeChargingButtonContainer = activeChargingButtonContainer;
        this.activeChargingCardAbortButton = activeChargingCardAbortButton;
        this.activeChargingCardCardView = activeChargingCardCardView;
        this.activeChargingCardCardViewContainer = activeChargingCardCardViewContainer;
        this.activeChargingCardTitle = activeChargingCardTitle;
        this.activeChargingConnectorInfoView = activeChargingConnectorInfoView;
        this.activeChargingContentView = activeChargingContentView;
        this.activeChargingContentWrapper = activeChargingContentWrapper;
        this.activeChargingHeaderView = activeChargingHeaderView;
        this.activeChargingIcon = activeChargingIcon;
        this.activeChargingProgressView = activeChargingProgressView;
        this.activeChargingRemoveButton = activeChargingRemoveButton;
        this.activeChargingStopButton = activeChargingStopButton;
        this.activeChargingSummaryView = activeChargingSummaryView;
        this.activeChargingVehicleNumber = activeChargingVehicleNumber;
        this.startingChargingProgressBar = startingChargingProgressBar;
        this.stoppingChargingProgressBar = stoppingChargingProgressBar;
    }

    /**
     * Inflates R.layout.active_charging_card and binds it. parent may be null only when
     * attachToParent is false, because attaching calls parent.addView.
     */
    public static ActiveChargingCardBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent,
                                                    boolean attachToParent) {
        // With parent given and attachToRoot false, the inflater takes layout parameters from
        // parent without adding the view. Attaching by hand on the next lines means bind always
        // gets the card's own root, not the parent.
        View root = inflater.inflate(R.layout.active_charging_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a card that is already inflated. Each lookup goes through
     * ViewBindings.findChildViewById, which returns null when no descendant has the id. The first
     * null ends the search, so later views are not looked up at all. Ids are read from
     * no.evralia.parko.fredrikstad.R.
     */
    public static ActiveChargingCardBinding bind(View rootView) {
        // The id of the first missing view is kept for the error message below.
        int id;
        // A break leaves this labelled block, skips the return and falls through to the error at
        // the end. The block itself always ends in return, so the error code runs only after a
        // break.
        missingId: {
            // Order matters only for the error message. If both this container and the stop button
            // were missing, the message would name activeChargingButtonContainer, since id still
            // holds that value when the first failed check breaks out.
            id = no.evralia.parko.fredrikstad.R.id.activeChargingButtonContainer;
            LinearLayout activeChargingButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingButtonContainer == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingCardAbortButton;
            ProgressButtonRounded activeChargingCardAbortButton = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingCardAbortButton == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingCardCardView;
            CardView activeChargingCardCardView = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingCardCardView == null) {
                break missingId;
            }

            // This is a cast, not a lookup. It throws ClassCastException if the root is not a
            // RelativeLayout and never leads to the missing-id error.
            RelativeLayout activeChargingCardCardViewContainer = (RelativeLayout) rootView;

            id = no.evralia.parko.fredrikstad.R.id.activeChargingCardTitle;
            TextView activeChargingCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingCardTitle == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingConnectorInfoView;
            TextView activeChargingConnectorInfoView = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingConnectorInfoView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingContentView;
            LinearLayout activeChargingContentView = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingContentView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingContentWrapper;
            RelativeLayout activeChargingContentWrapper = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingContentWrapper == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingHeaderView;
            RelativeLayout activeChargingHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingHeaderView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingIcon;
            ImageView activeChargingIcon = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingIcon == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingProgressView;
            InfiniteProgressView activeChargingProgressView = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingProgressView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingRemoveButton;
            ProgressButtonRounded activeChargingRemoveButton = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingRemoveButton == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingStopButton;
            ProgressButtonRounded activeChargingStopButton = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingStopButton == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingSummaryView;
            TextView activeChargingSummaryView = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingSummaryView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.activeChargingVehicleNumber;
            TextView activeChargingVehicleNumber = ViewBindings.findChildViewById(rootView, id);
            if (activeChargingVehicleNumber == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.startingChargingProgressBar;
            ProgressBar startingChargingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (startingChargingProgressBar == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.stoppingChargingProgressBar;
            ProgressBar stoppingChargingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (stoppingChargingProgressBar == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups found a view. The root is cast again for the
            // private rootView field, so that field and activeChargingCardCardViewContainer refer
            // to one object.
            return new ActiveChargingCardBinding((RelativeLayout) rootView, activeChargingButtonContainer,
                    activeChargingCardAbortButton, activeChargingCardCardView,
                    activeChargingCardCardViewContainer, activeChargingCardTitle,
                    activeChargingConnectorInfoView, activeChargingContentView,
                    activeChargingContentWrapper, activeChargingHeaderView,
                    activeChargingIcon, activeChargingProgressView,
                    activeChargingRemoveButton, activeChargingStopButton,
                    activeChargingSummaryView, activeChargingVehicleNumber,
                    startingChargingProgressBar, stoppingChargingProgressBar);
        }
        // id holds the last id assigned, which is the one whose lookup just failed.
        // getResourceName turns it into the package:type/name form, and it throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view ends here with a NullPointerException. Its message carries the
        // resource name, for example one ending in id/activeChargingStopButton when only that view
        // is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
