/*
 * Binds one history list row, rooted in a ConstraintLayout, to typed fields for its header
 * container and header text, and for its title, subtitle, date and type icon. inflate builds
 * R.layout.history_list_item against an optional parent and passes the root to bind. bind checks
 * the six children in a fixed order, then either returns a complete binding or throws naming the
 * first id it could not find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class HistoryListItemBinding {

    /**
     * Top view of the row, returned by getRoot; bind casts it to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The header container and its text view are required children like the rest: a row layout
     * lacking either makes bind throw.
     */
    @NonNull
    public final LinearLayout historyHeaderContainer;

    @NonNull
    public final TextView historyHeaderTextView;

    @NonNull
    public final TextView historyListItemDate;

    @NonNull
    public final TextView historyListItemSubtitle;

    @NonNull
    public final TextView historyListItemTitle;

    @NonNull
    public final ImageView historyListItemTypeIcon;

    /**
     * Private; only bind calls it, after each view has been found.
     */
    private HistoryListItemBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull LinearLayout historyHeaderContainer,
                                   @NonNull TextView historyHeaderTextView,
                                   @NonNull TextView historyListItemDate,
                                   @NonNull TextView historyListItemSubtitle,
                                   @NonNull TextView historyListItemTitle,
                                   @NonNull ImageView historyListItemTypeIcon) {
        this.rootView = rootView;
        this.historyHeaderContainer = historyHeaderContainer;
        this.historyHeaderTextView = historyHeaderTextView;
        this.historyListItemDate = historyListItemDate;
        this.historyListItemSubtitle = historyListItemSubtitle;
        this.historyListItemTitle = historyListItemTitle;
        this.historyListItemTypeIcon = historyListItemTypeIcon;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // parent supplies layout params, but attach is always false, so the returned view is the
        // row's own root. Attaching happens only when attachToParent is true, and then parent must
        // be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.history_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryListItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup under way, so the error after a break points at the right
        // view.
        int id;
        missingId: {
            id = no.evralia.parko.fredrikstad.R.id.historyHeaderContainer;
            LinearLayout historyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyHeaderContainer == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historyHeaderTextView;
            TextView historyHeaderTextView = ViewBindings.findChildViewById(rootView, id);
            if (historyHeaderTextView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historyListItemDate;
            TextView historyListItemDate = ViewBindings.findChildViewById(rootView, id);
            if (historyListItemDate == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historyListItemSubtitle;
            TextView historyListItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (historyListItemSubtitle == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historyListItemTitle;
            TextView historyListItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (historyListItemTitle == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historyListItemTypeIcon;
            ImageView historyListItemTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (historyListItemTypeIcon == null) {
                break missingId;
            }

            // Reached only when all six lookups returned a view.
            return new HistoryListItemBinding((ConstraintLayout) rootView, historyHeaderContainer,
                    historyHeaderTextView, historyListItemDate, historyListItemSubtitle, historyListItemTitle,
                    historyListItemTypeIcon);
        }
        // For example, if the header views and date were found but the subtitle was not, the
        // message names id/historyListItemSubtitle, and the title and icon are not looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
