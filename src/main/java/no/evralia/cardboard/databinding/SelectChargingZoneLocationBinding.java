/*
 * Binds the select_charging_zone_location layout, a FrameLayout holding an empty-state text, a
 * list and a swipe-to-refresh container, to typed final fields. inflate creates the views and
 * hands the root to bind. bind resolves each child by ID in a fixed order and either builds the
 * binding with all three found or throws a NullPointerException naming the first absent one.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class SelectChargingZoneLocationBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chargingLocationsEmptyView;

  @NonNull
  public final RecyclerView chargingLocationsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout chargingLocationsSwipeView;

  private SelectChargingZoneLocationBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chargingLocationsEmptyView,
      @NonNull RecyclerView chargingLocationsRecyclerView,
      @NonNull SwipeRefreshLayout chargingLocationsSwipeView) {
    this.rootView = rootView;
    this.chargingLocationsEmptyView = chargingLocationsEmptyView;
    this.chargingLocationsRecyclerView = chargingLocationsRecyclerView;
    this.chargingLocationsSwipeView = chargingLocationsSwipeView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectChargingZoneLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false gives the root LayoutParams suited to that parent but
    // returns the root itself; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.select_charging_zone_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectChargingZoneLocationBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps straight past the return to the error path with id still holding the
    // ID that failed, which getResourceName turns into a readable resource name for the message.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.chargingLocationsEmptyView;
      TextView chargingLocationsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (chargingLocationsEmptyView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.chargingLocationsRecyclerView;
      RecyclerView chargingLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chargingLocationsRecyclerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.chargingLocationsSwipeView;
      // The lookup is generic, so if the view under this ID is not a SwipeRefreshLayout the
      // assignment throws ClassCastException rather than returning null.
      SwipeRefreshLayout chargingLocationsSwipeView = ViewBindings.findChildViewById(rootView, id);
      if (chargingLocationsSwipeView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast throws ClassCastException otherwise.
      return new SelectChargingZoneLocationBinding((FrameLayout) rootView,
          chargingLocationsEmptyView, chargingLocationsRecyclerView, chargingLocationsSwipeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
