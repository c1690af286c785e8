/*
 * Holds typed references to a LinearLayout root and five views inside it: a places container, a
 * header, an arrow icon, a ScrollView and a TextView for the selected place. inflate creates the
 * layout and passes the root to bind. bind finds each child by id in a fixed order and either
 * builds the holder or throws, naming the first id it could not find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ParkingZonePlacesViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parkingZonePlaces;

  @NonNull
  public final ImageView parkingZonePlacesArrowIcon;

  @NonNull
  public final LinearLayout parkingZonePlacesHeader;

  /**
   * Holds the scrollable container as a ScrollView, so bind needs the view with this id to be a
   * ScrollView.
   */
  @NonNull
  public final ScrollView parkingZonePlacesScrollableContainer;

  @NonNull
  public final TextView selectedParkingZonePlace;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private ParkingZonePlacesViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parkingZonePlaces, @NonNull ImageView parkingZonePlacesArrowIcon,
      @NonNull LinearLayout parkingZonePlacesHeader,
      @NonNull ScrollView parkingZonePlacesScrollableContainer,
      @NonNull TextView selectedParkingZonePlace) {
    this.rootView = rootView;
    this.parkingZonePlaces = parkingZonePlaces;
    this.parkingZonePlacesArrowIcon = parkingZonePlacesArrowIcon;
    this.parkingZonePlacesHeader = parkingZonePlacesHeader;
    this.parkingZonePlacesScrollableContainer = parkingZonePlacesScrollableContainer;
    this.selectedParkingZonePlace = selectedParkingZonePlace;
  }

  /**
   * Inflates against the parent for its layout params without attaching. The root is added by hand
   * only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ParkingZonePlacesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_zone_places_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingZonePlacesViewBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out of the labeled block, leaving id set to that child's id.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.parking_zone_places;
      LinearLayout parkingZonePlaces = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlaces == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_zone_places_arrow_icon;
      ImageView parkingZonePlacesArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlacesArrowIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_zone_places_header;
      LinearLayout parkingZonePlacesHeader = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlacesHeader == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_zone_places_scrollable_container;
      ScrollView parkingZonePlacesScrollableContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePlacesScrollableContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selected_parking_zone_place;
      TextView selectedParkingZonePlace = ViewBindings.findChildViewById(rootView, id);
      if (selectedParkingZonePlace == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ParkingZonePlacesViewBinding((LinearLayout) rootView, parkingZonePlaces,
          parkingZonePlacesArrowIcon, parkingZonePlacesHeader, parkingZonePlacesScrollableContainer,
          selectedParkingZonePlace);
    }
    // Reached only when a lookup failed; the resource name of the absent id goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
