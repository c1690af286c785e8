/*
 * Binds a single-icon marker layout: inflate builds it, and bind finds the one ImageView under a
 * LinearLayout root, throwing NullPointerException that names the id if the icon is absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class MapMarkerLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mapMarkerIcon;

  private MapMarkerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView mapMarkerIcon) {
    this.rootView = rootView;
    this.mapMarkerIcon = mapMarkerIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate form here; pass a null parent with attachToParent false to get a detached
   * view, since true with a null parent makes addView throw.
   */
  @NonNull
  public static MapMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_marker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.mapMarkerIcon;
      ImageView mapMarkerIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapMarkerIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MapMarkerLayoutBinding((LinearLayout) rootView, mapMarkerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
