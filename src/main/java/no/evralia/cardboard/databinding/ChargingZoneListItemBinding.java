/*
 * Binds the charging_zone_list_item layout: a RelativeLayout root that also serves as the exposed
 * container, plus three TextViews, a LinearLayout and two ImageViews. inflate hands the new tree
 * to bind. bind looks up six children in a set order and either builds the holder or throws a
 * NullPointerException naming the first missing ID.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ChargingZoneListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chargingZoneAvailableConnectors;

  /**
   * Same RelativeLayout as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout chargingZoneContainer;

  @NonNull
  public final TextView chargingZoneDistance;

  @NonNull
  public final LinearLayout chargingZoneDistanceIconContainer;

  @NonNull
  public final ImageView chargingZoneExpander;

  @NonNull
  public final ImageView chargingZoneIcon;

  @NonNull
  public final TextView chargingZoneTitle;

  private ChargingZoneListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chargingZoneAvailableConnectors,
      @NonNull RelativeLayout chargingZoneContainer, @NonNull TextView chargingZoneDistance,
      @NonNull LinearLayout chargingZoneDistanceIconContainer,
      @NonNull ImageView chargingZoneExpander, @NonNull ImageView chargingZoneIcon,
      @NonNull TextView chargingZoneTitle) {
    this.rootView = rootView;
    this.chargingZoneAvailableConnectors = chargingZoneAvailableConnectors;
    this.chargingZoneContainer = chargingZoneContainer;
    this.chargingZoneDistance = chargingZoneDistance;
    this.chargingZoneDistanceIconContainer = chargingZoneDistanceIconContainer;
    this.chargingZoneExpander = chargingZoneExpander;
    this.chargingZoneIcon = chargingZoneIcon;
    this.chargingZoneTitle = chargingZoneTitle;
  }

  @NonNull
  public static ChargingZoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is left to the addView call below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.charging_zone_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargingZoneListItemBinding bind(@NonNull View rootView) {
    int id;
    // Break target for every failed lookup. Because the container comes from the root, only the
    // six looked-up IDs can be reported here.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.charging_zone_available_connectors;
      TextView chargingZoneAvailableConnectors = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneAvailableConnectors == null) {
        break missingId;
      }

      // This cast runs right after the first lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here. It sets no id, so a later failure still reports its own ID.
      RelativeLayout chargingZoneContainer = (RelativeLayout) rootView;

      // ID spelling mixes styles: this one is camelCase, while the connector, expander and title
      // IDs use snake_case, so field names do not always mirror resource names.
      id = no.evralia.parko.fredrikstad.R.id.chargingZoneDistance;
      TextView chargingZoneDistance = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneDistance == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.chargingZoneDistanceIconContainer;
      LinearLayout chargingZoneDistanceIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneDistanceIconContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.charging_zone_expander;
      ImageView chargingZoneExpander = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneExpander == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.chargingZoneIcon;
      ImageView chargingZoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.charging_zone_title;
      TextView chargingZoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneTitle == null) {
        break missingId;
      }

      // Both RelativeLayout arguments are the root cast again, so the container and root fields
      // hold one object.
      return new ChargingZoneListItemBinding((RelativeLayout) rootView,
          chargingZoneAvailableConnectors, chargingZoneContainer, chargingZoneDistance,
          chargingZoneDistanceIconContainer, chargingZoneExpander, chargingZoneIcon,
          chargingZoneTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
