/*
 * Wraps the inflated parking-facility selection layout in an object that holds typed references to
 * its child views. A caller either calls one of the inflate methods, which inflate the layout and
 * hand the root to bind, or passes an existing root straight to bind. bind looks up each child in
 * a fixed order and returns a binding only when every lookup succeeds. Otherwise it throws and
 * names the first child it could not find, so a returned instance never has an unset field.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.NoContentView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ContentSelectParkingFacilityBinding {
  /**
   * Returned by getRoot; bind also passes this same root as contentSelectParkingZoneRoot, so the
   * two fields refer to one object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout contentSelectParkingZoneRoot;

  @NonNull
  public final NoContentView emptyView;

  /**
   * Declared as a plain View, so any view class that carries this ID in the layout passes the
   * lookup.
   */
  @NonNull
  public final View parkingZonePlacesExpandedOverlayView;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final RecyclerView selectZoneRecyclerview;

  @NonNull
  public final SwipeRefreshLayout selectZoneSwipeRefresh;

  @NonNull
  public final ParkoAppBar toolbar;

  private ContentSelectParkingFacilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionContentContainer actionContentContainer, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout contentSelectParkingZoneRoot, @NonNull NoContentView emptyView,
      @NonNull View parkingZonePlacesExpandedOverlayView, @NonNull SearchView searchBar,
      @NonNull RecyclerView selectZoneRecyclerview,
      @NonNull SwipeRefreshLayout selectZoneSwipeRefresh, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.appBar = appBar;
    this.contentSelectParkingZoneRoot = contentSelectParkingZoneRoot;
    this.emptyView = emptyView;
    this.parkingZonePlacesExpandedOverlayView = parkingZonePlacesExpandedOverlayView;
    this.searchBar = searchBar;
    this.selectZoneRecyclerview = selectZoneRecyclerview;
    this.selectZoneSwipeRefresh = selectZoneSwipeRefresh;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSelectParkingFacilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSelectParkingFacilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand below. A non-null parent
    // only supplies the root's layout parameters. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.content_select_parking_facility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated or not, every binding is built through bind, so the missing-view check applies to
    // both paths.
    return bind(root);
  }

  @NonNull
  public static ContentSelectParkingFacilityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw that follows it. id still
    // holds the ID that failed, so if app_bar is absent, id equals R.id.app_bar when the block
    // exits.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // No lookup is made here, because the root itself fills this field. If the root is not a
      // CoordinatorLayout, the cast throws ClassCastException instead of the missing-view
      // exception, and only after the two lookups above have passed.
      CoordinatorLayout contentSelectParkingZoneRoot = (CoordinatorLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.empty_view;
      NoContentView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_zone_places_expanded_overlay_view;
      View parkingZonePlacesExpandedOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlacesExpandedOverlayView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.searchBar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.select_zone_recyclerview;
      RecyclerView selectZoneRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneRecyclerview == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.select_zone_swipe_refresh;
      SwipeRefreshLayout selectZoneSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneSwipeRefresh == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. rootView is cast again and supplied both
      // as the private root and as contentSelectParkingZoneRoot.
      return new ContentSelectParkingFacilityBinding((CoordinatorLayout) rootView,
          actionContentContainer, appBar, contentSelectParkingZoneRoot, emptyView,
          parkingZonePlacesExpandedOverlayView, searchBar, selectZoneRecyclerview,
          selectZoneSwipeRefresh, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id left by the failed lookup
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
