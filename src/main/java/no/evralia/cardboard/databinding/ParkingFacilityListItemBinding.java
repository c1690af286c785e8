/*
 * Holds references to the views of one parking facility list row, and an instance can be built
 * only through bind or inflate. inflate inflates the row layout, attaches it to parent if asked,
 * and hands the root to bind. bind looks up each required child by id and uses the root itself as
 * the item container. It throws a NullPointerException naming the first id it cannot find.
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

public final class ParkingFacilityListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView parkingFacilityDistanceTo;

  /**
   * This is the same object as the root, stored again by bind without any lookup.
   */
  @NonNull
  public final RelativeLayout parkingFacilityListItemContainer;

  @NonNull
  public final ImageView parkingFacilityListItemIcon;

  @NonNull
  public final LinearLayout parkingFacilityListItemIconContainer;

  @NonNull
  public final TextView parkingFacilityListItemSubtitle;

  @NonNull
  public final TextView parkingFacilityListItemTitle;

  @NonNull
  public final LinearLayout parkingFacilityTextContent;

  /**
   * Private, so bind is the only caller. It stores the references unchecked and relies on bind
   * having rejected any null.
   */
  private ParkingFacilityListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView parkingFacilityDistanceTo,
      @NonNull RelativeLayout parkingFacilityListItemContainer,
      @NonNull ImageView parkingFacilityListItemIcon,
      @NonNull LinearLayout parkingFacilityListItemIconContainer,
      @NonNull TextView parkingFacilityListItemSubtitle,
      @NonNull TextView parkingFacilityListItemTitle,
      @NonNull LinearLayout parkingFacilityTextContent) {
    this.rootView = rootView;
    this.parkingFacilityDistanceTo = parkingFacilityDistanceTo;
    this.parkingFacilityListItemContainer = parkingFacilityListItemContainer;
    this.parkingFacilityListItemIcon = parkingFacilityListItemIcon;
    this.parkingFacilityListItemIconContainer = parkingFacilityListItemIconContainer;
    this.parkingFacilityListItemSubtitle = parkingFacilityListItemSubtitle;
    this.parkingFacilityListItemTitle = parkingFacilityListItemTitle;
    this.parkingFacilityTextContent = parkingFacilityTextContent;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout parameters only. When attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static ParkingFacilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_facility_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingFacilityListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // A break skips the return and reaches the throw below, with id holding the last value that
    // failed. For example, if the icon is missing, the icon's id is the one reported even when
    // later ids are also absent.
    missingId: {
      // These IDs use snake_case names from the no.evralia.parko.fredrikstad R class; they must
      // match the ids in the layout.
      id = no.evralia.parko.fredrikstad.R.id.parking_facility_distance_to;
      TextView parkingFacilityDistanceTo = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityDistanceTo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here instead of being reported as missing.
      RelativeLayout parkingFacilityListItemContainer = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.parking_facility_list_item_icon;
      ImageView parkingFacilityListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityListItemIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_facility_list_item_icon_container;
      LinearLayout parkingFacilityListItemIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityListItemIconContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_facility_list_item_subtitle;
      TextView parkingFacilityListItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityListItemSubtitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_facility_list_item_title;
      TextView parkingFacilityListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityListItemTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_facility_text_content;
      LinearLayout parkingFacilityTextContent = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityTextContent == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is passed both as rootView and as the
      // container.
      return new ParkingFacilityListItemBinding((RelativeLayout) rootView,
          parkingFacilityDistanceTo, parkingFacilityListItemContainer, parkingFacilityListItemIcon,
          parkingFacilityListItemIconContainer, parkingFacilityListItemSubtitle,
          parkingFacilityListItemTitle, parkingFacilityTextContent);
    }
    // Every break follows an assignment to id, so it is always set here, and getResourceName turns
    // it into the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
