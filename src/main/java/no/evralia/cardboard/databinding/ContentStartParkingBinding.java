/*
 * Binds the start-parking layout, with its scroll area, map container, vehicle and zone pickers,
 * and several time pickers, to typed fields. It holds the separator as a nested binding. The
 * inflate methods create the view tree and pass it to bind, while bind alone serves a root
 * inflated elsewhere. bind makes seventeen lookups in a fixed order, then casts the root to
 * RelativeLayout and builds the binding. The first child it cannot find ends the process with an
 * exception naming that child's ID, so a returned binding has every reference set.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parking.start.StandardHorizontalTimePicker;
import no.evralia.cardboard.main.parking.start.TimePickerRadioButtons;
import no.evralia.cardboard.main.parking.start.TrondheimHorizontalTimePicker;
import no.evralia.cardboard.main.parking.start.pickers.VerticalTimePicker;
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePicker;
import no.evralia.cardboard.view.VehiclePicker;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ContentStartParkingBinding {
  /**
   * Returned by getRoot. It is not looked up but cast from the view passed to bind, which must
   * therefore be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so the lookup accepts any view class that has this ID.
   */
  @NonNull
  public final View interceptingLayout;

  @NonNull
  public final FrameLayout parkingZoneMapFragmentContainer;

  @NonNull
  public final LinearLayout pickerContainer;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A nested binding built from the view with ID separator, not the view itself.
   */
  @NonNull
  public final HorizontalSeparatorBinding separator;

  @NonNull
  public final TextView setParkingTimeRollInfo;

  /**
   * All three picker views and the radio-button picker are required fields, so bind fails unless
   * the layout contains every one of them.
   */
  @NonNull
  public final StandardHorizontalTimePicker standardHorizontalTimePicker;

  @NonNull
  public final ActionContentContainer startParkingButtonContainer;

  @NonNull
  public final ImageView startParkingUserSelectZoneIcon;

  @NonNull
  public final TextView startParkingUserSelectZoneLabel;

  @NonNull
  public final LinearLayout startParkingUserSelectZoneView;

  @NonNull
  public final TimePickerRadioButtons timeModeRadioButtonPicker;

  @NonNull
  public final TrondheimHorizontalTimePicker trondheimHorizontalTimePicker;

  @NonNull
  public final LinearLayout userSelectLocationMapLabel;

  @NonNull
  public final VehiclePicker vehiclePickerView;

  @NonNull
  public final VerticalTimePicker verticalTimePicker;

  @NonNull
  public final ParkingZonePicker zonePickerView;

  private ContentStartParkingBinding(@NonNull RelativeLayout rootView,
      @NonNull View interceptingLayout,
      @NonNull FrameLayout parkingZoneMapFragmentContainer, @NonNull LinearLayout pickerContainer,
      @NonNull NestedScrollView scrollView, @NonNull HorizontalSeparatorBinding separator,
      @NonNull TextView setParkingTimeRollInfo,
      @NonNull StandardHorizontalTimePicker standardHorizontalTimePicker,
      @NonNull ActionContentContainer startParkingButtonContainer,
      @NonNull ImageView startParkingUserSelectZoneIcon,
      @NonNull TextView startParkingUserSelectZoneLabel,
      @NonNull LinearLayout startParkingUserSelectZoneView,
      @NonNull TimePickerRadioButtons timeModeRadioButtonPicker,
      @NonNull TrondheimHorizontalTimePicker trondheimHorizontalTimePicker,
      @NonNull LinearLayout userSelectLocationMapLabel, @NonNull VehiclePicker vehiclePickerView,
      @NonNull VerticalTimePicker verticalTimePicker, @NonNull ParkingZonePicker zonePickerView) {
    this.rootView = rootView;
    this.interceptingLayout = interceptingLayout;
    this.parkingZoneMapFragmentContainer = parkingZoneMapFragmentContainer;
    this.pickerContainer = pickerContainer;
    this.scrollView = scrollView;
    this.separator = separator;
    this.setParkingTimeRollInfo = setParkingTimeRollInfo;
    this.standardHorizontalTimePicker = standardHorizontalTimePicker;
    this.startParkingButtonContainer = startParkingButtonContainer;
    this.startParkingUserSelectZoneIcon = startParkingUserSelectZoneIcon;
    this.startParkingUserSelectZoneLabel = startParkingUserSelectZoneLabel;
    this.startParkingUserSelectZoneView = startParkingUserSelectZoneView;
    this.timeModeRadioButtonPicker = timeModeRadioButtonPicker;
    this.trondheimHorizontalTimePicker = trondheimHorizontalTimePicker;
    this.userSelectLocationMapLabel = userSelectLocationMapLabel;
    this.vehiclePickerView = vehiclePickerView;
    this.verticalTimePicker = verticalTimePicker;
    this.zonePickerView = zonePickerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStartParkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStartParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; a given parent is used only for the root's layout
    // parameters. Attaching is done by hand below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_start_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish in bind, so a layout that lacks a required child fails at this
    // point.
    return bind(root);
  }

  @NonNull
  public static ContentStartParkingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this block. id keeps the ID of that lookup, so if
    // verticalTimePicker is absent, id equals R.id.verticalTimePicker when control reaches the
    // throw.
    missingId: {
      // The lookups run in this order, and only the first missing child is reported. A layout
      // lacking both scrollView and zonePickerView names scrollView.
      id = no.evralia.parko.fredrikstad.R.id.interceptingLayout;
      View interceptingLayout = ViewBindings.findChildViewById(rootView, id);
      if (interceptingLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingZoneMapFragmentContainer;
      FrameLayout parkingZoneMapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingZoneMapFragmentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.pickerContainer;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.separator;
      // Fetched as a plain View because it is wrapped by HorizontalSeparatorBinding.bind rather
      // than stored.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The nested bind runs before the lookups that follow, so any exception it throws leaves
      // this method before the later children are checked.
      HorizontalSeparatorBinding binding_separator = HorizontalSeparatorBinding.bind(separator);

      id = no.evralia.parko.fredrikstad.R.id.setParkingTimeRollInfo;
      TextView setParkingTimeRollInfo = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimeRollInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.standardHorizontalTimePicker;
      // The time pickers are looked up one after another, separated only by the button container
      // and the zone selection views. Each must be found before the radio-button picker is
      // checked.
      StandardHorizontalTimePicker standardHorizontalTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (standardHorizontalTimePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.startParkingButtonContainer;
      ActionContentContainer startParkingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (startParkingButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.startParkingUserSelectZoneIcon;
      ImageView startParkingUserSelectZoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (startParkingUserSelectZoneIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.startParkingUserSelectZoneLabel;
      TextView startParkingUserSelectZoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (startParkingUserSelectZoneLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.startParkingUserSelectZoneView;
      LinearLayout startParkingUserSelectZoneView = ViewBindings.findChildViewById(rootView, id);
      if (startParkingUserSelectZoneView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.timeModeRadioButtonPicker;
      TimePickerRadioButtons timeModeRadioButtonPicker = ViewBindings.findChildViewById(rootView, id);
      if (timeModeRadioButtonPicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.trondheimHorizontalTimePicker;
      TrondheimHorizontalTimePicker trondheimHorizontalTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (trondheimHorizontalTimePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.userSelectLocationMapLabel;
      LinearLayout userSelectLocationMapLabel = ViewBindings.findChildViewById(rootView, id);
      if (userSelectLocationMapLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehiclePickerView;
      VehiclePicker vehiclePickerView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.verticalTimePicker;
      VerticalTimePicker verticalTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (verticalTimePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zonePickerView;
      ParkingZonePicker zonePickerView = ViewBindings.findChildViewById(rootView, id);
      if (zonePickerView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded. The root cast here throws
      // ClassCastException if the root is not a RelativeLayout, which happens only once every
      // child has been found.
      return new ContentStartParkingBinding((RelativeLayout) rootView, interceptingLayout,
          parkingZoneMapFragmentContainer, pickerContainer, scrollView, binding_separator,
          setParkingTimeRollInfo, standardHorizontalTimePicker, startParkingButtonContainer,
          startParkingUserSelectZoneIcon, startParkingUserSelectZoneLabel,
          startParkingUserSelectZoneView, timeModeRadioButtonPicker,
          trondheimHorizontalTimePicker, userSelectLocationMapLabel, vehiclePickerView,
          verticalTimePicker, zonePickerView);
    }
    // Reached only through a break. The resource name of the failed id makes the message identify
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands out a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
