/*
 * Holds typed references to a FrameLayout root and its chevron ImageView, icon ImageView, subtitle
 * TextView and title TextView. inflate creates the layout and passes the root to bind. bind
 * resolves each child by id and builds the holder only when all four are present.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ParkingFacilityProductElementBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView productElementChevronRight;

  @NonNull
  public final ImageView productIcon;

  @NonNull
  public final TextView productSubtitle;

  @NonNull
  public final TextView productTitle;

  /**
   * Private, so instances come only from bind once every child has been resolved.
   */
  private ParkingFacilityProductElementBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView productElementChevronRight, @NonNull ImageView productIcon,
      @NonNull TextView productSubtitle, @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.productElementChevronRight = productElementChevronRight;
    this.productIcon = productIcon;
    this.productSubtitle = productSubtitle;
    this.productTitle = productTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating against the parent without attaching lets the parent supply layout params. The view
   * is added by hand only when attachToParent is true, so a null parent with true fails at
   * addView.
   */
  @NonNull
  public static ParkingFacilityProductElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_facility_product_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingFacilityProductElementBinding bind(@NonNull View rootView) {
    int id;
    // The first child that cannot be found ends the lookups, leaving id set to that child's id for
    // the error below.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.product_element_chevron_right;
      ImageView productElementChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (productElementChevronRight == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.productIcon;
      ImageView productIcon = ViewBindings.findChildViewById(rootView, id);
      if (productIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.productSubtitle;
      TextView productSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (productSubtitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ParkingFacilityProductElementBinding((FrameLayout) rootView,
          productElementChevronRight, productIcon, productSubtitle, productTitle);
    }
    // Turns the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
