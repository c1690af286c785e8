/*
 * Binds the parking-zone selection layout to typed, non-null view references, with the search bar
 * held as a nested binding rather than a bare view. The inflate methods inflate the layout and
 * delegate to bind, and bind can also be called on a root inflated elsewhere. bind checks the
 * children one at a time in a fixed order. It builds the binding only if all are found, and it
 * throws on the first one that is missing, so an instance that exists has every field set.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.NoContentView;
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePlacesView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ContentSelectParkingZoneBinding {
  /**
   * Returned by getRoot; it is the same object as contentSelectParkingZoneRoot, because bind
   * passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final CoordinatorLayout contentSelectParkingZoneRoot;

  @NonNull
  public final NoContentView emptyView;

  @NonNull
  public final View parkingZonePlacesExpandedOverlayView;

  @NonNull
  public final ParkingZonePlacesView parkingZonePlacesView;

  /**
   * Holds a nested binding built from the view with ID searchBar, not the view itself.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final RecyclerView selectZoneRecyclerview;

  @NonNull
  public final SwipeRefreshLayout selectZoneSwipeRefreshLayout;

  @NonNull
  public final ParkoAppBar toolbar;

  private ContentSelectParkingZoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull CoordinatorLayout contentSelectParkingZoneRoot, @NonNull NoContentView emptyView,
      @NonNull View parkingZonePlacesExpandedOverlayView,
      @NonNull ParkingZonePlacesView parkingZonePlacesView, @NonNull SearchBarBinding searchBar,
      @NonNull RecyclerView selectZoneRecyclerview,
      @NonNull SwipeRefreshLayout selectZoneSwipeRefreshLayout, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.contentSelectParkingZoneRoot = contentSelectParkingZoneRoot;
    this.emptyView = emptyView;
    this.parkingZonePlacesExpandedOverlayView = parkingZonePlacesExpandedOverlayView;
    this.parkingZonePlacesView = parkingZonePlacesView;
    this.searchBar = searchBar;
    this.selectZoneRecyclerview = selectZoneRecyclerview;
    this.selectZoneSwipeRefreshLayout = selectZoneSwipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSelectParkingZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSelectParkingZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a given parent only provides layout parameters. When
    // attachToParent is true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.content_select_parking_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSelectParkingZoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to the failed ID, which the code
    // after the block turns into the error message.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      // Taken from the root without a lookup. A root that is not a CoordinatorLayout throws
      // ClassCastException here, after the actionContentContainer check has already passed.
      CoordinatorLayout contentSelectParkingZoneRoot = (CoordinatorLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.emptyView;
      NoContentView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingZonePlacesExpandedOverlayView;
      View parkingZonePlacesExpandedOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlacesExpandedOverlayView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingZonePlacesView;
      ParkingZonePlacesView parkingZonePlacesView = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlacesView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.searchBar;
      // Fetched as a plain View because it is not stored directly but wrapped by
      // SearchBarBinding.bind below.
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises leaves this
      // method before the later children are checked.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = no.evralia.parko.fredrikstad.R.id.selectZoneRecyclerview;
      RecyclerView selectZoneRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneRecyclerview == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectZoneSwipeRefreshLayout;
      SwipeRefreshLayout selectZoneSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneSwipeRefreshLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The binding stores the wrapper around the
      // search bar rather than the view that was found.
      return new ContentSelectParkingZoneBinding((CoordinatorLayout) rootView,
          actionContentContainer, contentSelectParkingZoneRoot, emptyView,
          parkingZonePlacesExpandedOverlayView, parkingZonePlacesView, binding_searchBar,
          selectZoneRecyclerview, selectZoneSwipeRefreshLayout, toolbar);
    }
    // Reached only by a break. The resource name of the last attempted id identifies which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
