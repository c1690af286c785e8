/*
 * Holds typed references to the views of one inflated layout: a ParkingFacilityDetailsView, plus a
 * RelativeLayout with an ImageView and a TextView. Both inflate methods create the layout and pass
 * its root to bind. bind finds each required child by id and either builds the holder or throws,
 * naming the first id it could not find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityDetailsView;

public final class ParkingFacilityNoLocationDetailsActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ParkingFacilityDetailsView parkingFacilityDetailsView;

  @NonNull
  public final RelativeLayout parkingFacilityMapUnavailable;

  @NonNull
  public final ImageView parkingFacilityMapUnavailableImage;

  @NonNull
  public final TextView parkingFacilityMapUnavailableText;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ParkingFacilityNoLocationDetailsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParkingFacilityDetailsView parkingFacilityDetailsView,
      @NonNull RelativeLayout parkingFacilityMapUnavailable,
      @NonNull ImageView parkingFacilityMapUnavailableImage,
      @NonNull TextView parkingFacilityMapUnavailableText) {
    this.rootView = rootView;
    this.parkingFacilityDetailsView = parkingFacilityDetailsView;
    this.parkingFacilityMapUnavailable = parkingFacilityMapUnavailable;
    this.parkingFacilityMapUnavailableImage = parkingFacilityMapUnavailableImage;
    this.parkingFacilityMapUnavailableText = parkingFacilityMapUnavailableText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params apply and the root stays detached.
   */
  @NonNull
  public static ParkingFacilityNoLocationDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, which still lets a parent supply layout params. The
   * root is added by hand only when attachToParent is true, and that step needs a non-null parent.
   */
  @NonNull
  public static ParkingFacilityNoLocationDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_facility_no_location_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingFacilityNoLocationDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in a fixed order. The first failed lookup breaks out of the labeled
    // block, with id still holding the id of the view that was not found.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityDetailsView;
      ParkingFacilityDetailsView parkingFacilityDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityDetailsView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityMapUnavailable;
      RelativeLayout parkingFacilityMapUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityMapUnavailable == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityMapUnavailableImage;
      ImageView parkingFacilityMapUnavailableImage = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityMapUnavailableImage == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityMapUnavailableText;
      TextView parkingFacilityMapUnavailableText = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityMapUnavailableText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ParkingFacilityNoLocationDetailsActivityBinding((ConstraintLayout) rootView,
          parkingFacilityDetailsView, parkingFacilityMapUnavailable,
          parkingFacilityMapUnavailableImage, parkingFacilityMapUnavailableText);
    }
    // Reached only after a failed lookup; the resource name of that id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
