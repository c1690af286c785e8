/*
 * Holds typed references to a RelativeLayout root and five views inside it: two ImageViews, two
 * TextViews and a LinearLayout icon container. inflate creates the layout and passes the root to
 * bind. bind takes the root itself as containerLayout, then finds each other view by id, either
 * building the holder or throwing on the first id it cannot find.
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

public final class ParkingZoneListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root, since bind takes it from the root rather than looking it up among
   * the children.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView detailsIconView;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ImageView selectedIconView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ParkingZoneListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull ImageView detailsIconView,
      @NonNull TextView distanceView, @NonNull LinearLayout iconContainer,
      @NonNull ImageView selectedIconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.detailsIconView = detailsIconView;
    this.distanceView = distanceView;
    this.iconContainer = iconContainer;
    this.selectedIconView = selectedIconView;
    this.titleView = titleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against the parent for its layout params but never lets the inflater attach. The root
   * is added by hand only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ParkingZoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_zone_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingZoneListItemBinding bind(@NonNull View rootView) {
    // Because the root serves as containerLayout, this cast runs before any lookup. A root that is
    // not a RelativeLayout throws ClassCastException here, before any id is checked.
    RelativeLayout containerLayout = (RelativeLayout) rootView;

    int id;
    // Looks up the five children in a fixed order. A failed lookup breaks out with id holding that
    // child's id.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.detailsIconView;
      ImageView detailsIconView = ViewBindings.findChildViewById(rootView, id);
      if (detailsIconView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.distanceView;
      TextView distanceView = ViewBindings.findChildViewById(rootView, id);
      if (distanceView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectedIconView;
      ImageView selectedIconView = ViewBindings.findChildViewById(rootView, id);
      if (selectedIconView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is passed twice: once as the private root and once as containerLayout.
      return new ParkingZoneListItemBinding((RelativeLayout) rootView, containerLayout,
          detailsIconView, distanceView, iconContainer, selectedIconView, titleView);
    }
    // Reached only when a lookup failed; the message carries the resource name of the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
