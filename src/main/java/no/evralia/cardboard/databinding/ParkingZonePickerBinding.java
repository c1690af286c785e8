/*
 * Holds typed references to a LinearLayout root and nine views inside it, including a
 * RelativeLayout, three LinearLayout containers, icons, text views and a YellowTextView hint.
 * inflate creates the layout and passes the root to bind. bind looks up all nine children by id in
 * a fixed order and either builds the holder or throws, naming the first id it could not find.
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
import no.evralia.cardboard.view.YellowTextView;

public final class ParkingZonePickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView parkingZoneArrowIcon;

  @NonNull
  public final LinearLayout parkingZoneIconContainer;

  @NonNull
  public final ImageView parkingZonePickerIcon;

  /**
   * Found by id among the root's children, so it is a separate view from the private LinearLayout
   * root.
   */
  @NonNull
  public final RelativeLayout pickerRoot;

  @NonNull
  public final LinearLayout pickerZoneHintContainer;

  @NonNull
  public final LinearLayout zoneContainer;

  @NonNull
  public final TextView zoneDistanceToView;

  /**
   * Typed as YellowTextView, so the view carrying this id in the layout must be of that class for
   * bind to succeed.
   */
  @NonNull
  public final YellowTextView zoneHintView;

  @NonNull
  public final TextView zoneIdView;

  /**
   * Private, so instances come only from bind once all nine children have been found.
   */
  private ParkingZonePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView parkingZoneArrowIcon,
      @NonNull LinearLayout parkingZoneIconContainer,
      @NonNull ImageView parkingZonePickerIcon, @NonNull RelativeLayout pickerRoot,
      @NonNull LinearLayout pickerZoneHintContainer, @NonNull LinearLayout zoneContainer,
      @NonNull TextView zoneDistanceToView, @NonNull YellowTextView zoneHintView,
      @NonNull TextView zoneIdView) {
    this.rootView = rootView;
    this.parkingZoneArrowIcon = parkingZoneArrowIcon;
    this.parkingZoneIconContainer = parkingZoneIconContainer;
    this.parkingZonePickerIcon = parkingZonePickerIcon;
    this.pickerRoot = pickerRoot;
    this.pickerZoneHintContainer = pickerZoneHintContainer;
    this.zoneContainer = zoneContainer;
    this.zoneDistanceToView = zoneDistanceToView;
    this.zoneHintView = zoneHintView;
    this.zoneIdView = zoneIdView;
  }

  /**
   * Never lets the inflater attach, though the parent still supplies layout params. The root is
   * added by hand only when attachToParent is true, so a null parent with true fails at addView.
   */
  @NonNull
  public static ParkingZonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_zone_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingZonePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of the labeled block, leaving id set to that
    // child's id for the error below. Later children are not searched.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.parking_zone_arrow_icon;
      ImageView parkingZoneArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingZoneArrowIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingZoneIconContainer;
      LinearLayout parkingZoneIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingZoneIconContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingZonePickerIcon;
      ImageView parkingZonePickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingZonePickerIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.pickerRoot;
      RelativeLayout pickerRoot = ViewBindings.findChildViewById(rootView, id);
      if (pickerRoot == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.pickerZoneHintContainer;
      LinearLayout pickerZoneHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerZoneHintContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zoneContainer;
      LinearLayout zoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zoneDistanceToView;
      TextView zoneDistanceToView = ViewBindings.findChildViewById(rootView, id);
      if (zoneDistanceToView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zoneHintView;
      // findChildViewById is generic, so a view of the wrong class under this id fails with
      // ClassCastException at this assignment rather than returning null.
      YellowTextView zoneHintView = ViewBindings.findChildViewById(rootView, id);
      if (zoneHintView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zoneIdView;
      TextView zoneIdView = ViewBindings.findChildViewById(rootView, id);
      if (zoneIdView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ParkingZonePickerBinding((LinearLayout) rootView, parkingZoneArrowIcon,
          parkingZoneIconContainer, parkingZonePickerIcon, pickerRoot, pickerZoneHintContainer,
          zoneContainer, zoneDistanceToView, zoneHintView, zoneIdView);
    }
    // Turns the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
