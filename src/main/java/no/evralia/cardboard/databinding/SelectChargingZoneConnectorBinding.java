/*
 * Wraps the select_charging_zone_connector layout so callers get its list and two text views as
 * typed fields instead of repeating ID lookups. inflate builds the view tree and always ends in
 * bind, which can also be called on a root inflated elsewhere. bind finds the three children by ID
 * in a fixed order and calls the private constructor only when all are found, so every instance
 * holds non-null views.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class SelectChargingZoneConnectorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chargingLocationsRecyclerView;

  @NonNull
  public final TextView locationDetails;

  @NonNull
  public final TextView locationName;

  private SelectChargingZoneConnectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chargingLocationsRecyclerView, @NonNull TextView locationDetails,
      @NonNull TextView locationName) {
    this.rootView = rootView;
    this.chargingLocationsRecyclerView = chargingLocationsRecyclerView;
    this.locationDetails = locationDetails;
    this.locationName = locationName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectChargingZoneConnectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build LayoutParams from the
    // root's layout attributes, yet returns the layout's own root rather than the parent, which is
    // what bind needs. Attaching is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.select_charging_zone_connector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectChargingZoneConnectorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id holding the first ID not found. Example: if locationDetails is absent, locationName is
    // never searched and the exception names locationDetails.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.chargingLocationsRecyclerView;
      RecyclerView chargingLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chargingLocationsRecyclerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.locationDetails;
      TextView locationDetails = ViewBindings.findChildViewById(rootView, id);
      if (locationDetails == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ConstraintLayout fails
      // with ClassCastException even when all three children exist.
      return new SelectChargingZoneConnectorBinding((ConstraintLayout) rootView,
          chargingLocationsRecyclerView, locationDetails, locationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
