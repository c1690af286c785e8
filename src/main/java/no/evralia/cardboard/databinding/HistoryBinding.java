/*
 * Binds the history screen layout, rooted in a CoordinatorLayout, to typed fields for its app bar,
 * toolbar, list, swipe-refresh wrapper, empty-state view, auto-email view and action container.
 * Either inflate builds R.layout.history and hands the root to bind. bind resolves the eight
 * children in a fixed order and returns a complete binding, or throws naming the first id that is
 * not found.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.NoContentView;
import no.evralia.cardboard.main.history.list.HistoryAutoEmailView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class HistoryBinding {

    /**
     * Top view of the screen, exposed through getRoot. bind casts it to CoordinatorLayout, so a
     * layout with another top view type fails with ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ActionContentContainer actionContentContainer;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Several fields use the app's own view classes. The generic lookup casts to each declared
     * type, so an id that holds a different class throws ClassCastException instead of the
     * missing-view exception.
     */
    @NonNull
    public final HistoryAutoEmailView autoEmailView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final RecyclerView historyRecyclerView;

    @NonNull
    public final SwipeRefreshLayout historySwipeRefresh;

    @NonNull
    public final NoContentView noHistoryItemsView;

    @NonNull
    public final ParkoAppBar toolbar;

    /**
     * Private; bind is the only caller and supplies views it has already checked for null.
     */
    private HistoryBinding(@NonNull CoordinatorLayout rootView,
                           @NonNull ActionContentContainer actionContentContainer,
                           @NonNull AppBarLayout appBarLayout,
                           @NonNull HistoryAutoEmailView autoEmailView,
                           @NonNull FrameLayout frameLayout,
                           @NonNull RecyclerView historyRecyclerView,
                           @NonNull SwipeRefreshLayout historySwipeRefresh,
                           @NonNull NoContentView noHistoryItemsView,
                           @NonNull ParkoAppBar toolbar) {
        this.rootView = rootView;
        this.actionContentContainer = actionContentContainer;
        this.appBarLayout = appBarLayout;
        this.autoEmailView = autoEmailView;
        this.frameLayout = frameLayout;
        this.historyRecyclerView = historyRecyclerView;
        this.historySwipeRefresh = historySwipeRefresh;
        this.noHistoryItemsView = noHistoryItemsView;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching; the root then carries no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Always inflates with attach false, so the returned view is the CoordinatorLayout root
        // and not parent. When attachToParent is true, parent must be non-null, because addView is
        // called on it.
        View root = inflater.inflate(R.layout.history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryBinding bind(@NonNull View rootView) {
        // Set before every lookup, so whichever lookup fails leaves its own id here for the
        // message below.
        int id;
        missingId: {
            id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
            ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContentContainer == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.autoEmailView;
            // Cast to HistoryAutoEmailView happens at this assignment; only a null result takes
            // the break.
            HistoryAutoEmailView autoEmailView = ViewBindings.findChildViewById(rootView, id);
            if (autoEmailView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historyRecyclerView;
            RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (historyRecyclerView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.historySwipeRefresh;
            SwipeRefreshLayout historySwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (historySwipeRefresh == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.noHistoryItemsView;
            NoContentView noHistoryItemsView = ViewBindings.findChildViewById(rootView, id);
            if (noHistoryItemsView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.toolbar;
            ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view.
            return new HistoryBinding((CoordinatorLayout) rootView, actionContentContainer, appBarLayout,
                    autoEmailView, frameLayout, historyRecyclerView, historySwipeRefresh, noHistoryItemsView, toolbar);
        }
        // For example, if the first five lookups succeeded but the swipe-refresh view was absent,
        // the message names id/historySwipeRefresh, and noHistoryItemsView and toolbar are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
