/*
 * Holds typed references to the eleven required children of the parking edit layout and to its
 * ConstraintLayout root. Callers either inflate through one of the two inflate methods or pass an
 * inflated root to bind; both routes end in bind, which looks up each child by id in declaration
 * order and returns a binding only when every one is present. The first id not found ends the
 * lookups and is reported by resource name in a NullPointerException, so a layout that drops or
 * renames any of these ids fails at bind time rather than later when a field is used.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.VehiclePicker;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

/**
 * Instances come only from bind through the private constructor, so every public field is set once
 * and holds a view that was found in the layout.
 */
public final class ActivityParkingEditBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer parkingEditActionContentContainer;

  @NonNull
  public final TextView parkingEditEndTime;

  @NonNull
  public final TextView parkingEditEndTimeLabel;

  @NonNull
  public final TextView parkingEditPrice;

  @NonNull
  public final TextView parkingEditStartTime;

  @NonNull
  public final TextView parkingEditStartTimeLabel;

  @NonNull
  public final TextView parkingEditToolbarTitle;

  /**
   * Besides the action container, this is the one field of a custom view class; bind throws
   * ClassCastException if the view under this id is of another class.
   */
  @NonNull
  public final VehiclePicker parkingEditVehiclePicker;

  @NonNull
  public final TextView parkingEditVehicleRegisteredLine;

  @NonNull
  public final TextView parkingEditZone;

  @NonNull
  public final TextView parkingEditZoneLabel;

  /**
   * Performs no checks; it relies on bind having found every argument, in the same order as the
   * lookups.
   */
  private ActivityParkingEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer parkingEditActionContentContainer,
      @NonNull TextView parkingEditEndTime, @NonNull TextView parkingEditEndTimeLabel,
      @NonNull TextView parkingEditPrice, @NonNull TextView parkingEditStartTime,
      @NonNull TextView parkingEditStartTimeLabel, @NonNull TextView parkingEditToolbarTitle,
      @NonNull VehiclePicker parkingEditVehiclePicker,
      @NonNull TextView parkingEditVehicleRegisteredLine, @NonNull TextView parkingEditZone,
      @NonNull TextView parkingEditZoneLabel) {
    this.rootView = rootView;
    this.parkingEditActionContentContainer = parkingEditActionContentContainer;
    this.parkingEditEndTime = parkingEditEndTime;
    this.parkingEditEndTimeLabel = parkingEditEndTimeLabel;
    this.parkingEditPrice = parkingEditPrice;
    this.parkingEditStartTime = parkingEditStartTime;
    this.parkingEditStartTimeLabel = parkingEditStartTimeLabel;
    this.parkingEditToolbarTitle = parkingEditToolbarTitle;
    this.parkingEditVehiclePicker = parkingEditVehiclePicker;
    this.parkingEditVehicleRegisteredLine = parkingEditVehicleRegisteredLine;
    this.parkingEditZone = parkingEditZone;
    this.parkingEditZoneLabel = parkingEditZoneLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParkingEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to build layout params, since attaching is always
   * left to addView; attachToParent true therefore requires a non-null parent.
   */
  @NonNull
  public static ActivityParkingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_parking_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityParkingEditBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    missingId: {
      // Resource ids are written with underscores while the fields use camel case, so each id maps
      // to the field of matching words; this one is checked first and is reported ahead of any
      // other missing id.
      id = no.evralia.parko.fredrikstad.R.id.parking_edit_action_content_container;
      ActionContentContainer parkingEditActionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditActionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_end_time;
      TextView parkingEditEndTime = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditEndTime == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_end_time_label;
      TextView parkingEditEndTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditEndTimeLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_price;
      TextView parkingEditPrice = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditPrice == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_start_time;
      TextView parkingEditStartTime = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditStartTime == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_start_time_label;
      TextView parkingEditStartTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditStartTimeLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_toolbar_title;
      TextView parkingEditToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditToolbarTitle == null) {
        break missingId;
      }

      // The view under this id must be a VehiclePicker; a view of another class causes
      // ClassCastException here rather than the missing-view error.
      id = no.evralia.parko.fredrikstad.R.id.parking_edit_vehicle_picker;
      VehiclePicker parkingEditVehiclePicker = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditVehiclePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_vehicle_registered_line;
      TextView parkingEditVehicleRegisteredLine = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditVehicleRegisteredLine == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_zone;
      TextView parkingEditZone = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditZone == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parking_edit_zone_label;
      TextView parkingEditZoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkingEditZoneLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast throws ClassCastException
      // unless the root is a ConstraintLayout.
      return new ActivityParkingEditBinding((ConstraintLayout) rootView,
          parkingEditActionContentContainer, parkingEditEndTime, parkingEditEndTimeLabel,
          parkingEditPrice, parkingEditStartTime, parkingEditStartTimeLabel,
          parkingEditToolbarTitle, parkingEditVehiclePicker, parkingEditVehicleRegisteredLine,
          parkingEditZone, parkingEditZoneLabel);
    }
    // Runs only after a break, with id holding the first id not found, and getResourceName gives
    // its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
