/*
 * Holds typed references to the views of the extend-parking layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up twenty-five child views by id in a fixed order and builds the object only when all of them
 * are present; the first absent one aborts with an exception naming its resource. The fields refer
 * to the same view instances that sit in the view tree, so changes made through them show in that
 * tree.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parking.start.StandardHorizontalTimePicker;
import no.evralia.cardboard.main.parking.start.TrondheimHorizontalTimePicker;
import no.evralia.cardboard.main.parking.start.pickers.VerticalTimePicker;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

/**
 * Final with a private constructor, so instances come only from bind, and each field is assigned
 * exactly once there with a view that was actually found.
 */
public final class ActivityExtendParkingBinding {
  /**
   * The top view of the layout, kept private and exposed through getRoot; typed as RelativeLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout detailsContent;

  @NonNull
  public final ActionContentContainer extendParkingButtonContainer;

  @NonNull
  public final TextView extendParkingHelperText;

  @NonNull
  public final TextView extendParkingSectionLabel;

  @NonNull
  public final TextView extendParkingTimeRollInfo;

  @NonNull
  public final TextView extendParkingTimeTitle;

  @NonNull
  public final TextView extendParkingTotalPrice;

  /**
   * Typed as plain View, so any kind of view carrying this id satisfies bind without a type
   * mismatch.
   */
  @NonNull
  public final View interceptingLayout;

  @NonNull
  public final LinearLayout parkingDateInformationContainer;

  @NonNull
  public final FrameLayout parkingZoneMapFragmentContainer;

  @NonNull
  public final LinearLayout pickerContainer;

  /**
   * This picker, the Trondheim one and the vertical one are each required separately, so bind
   * fails if the layout lacks any one of the three.
   */
  @NonNull
  public final StandardHorizontalTimePicker standardHorizontalTimePicker;

  @NonNull
  public final ParkoAppBar toolbar;

  @NonNull
  public final TrondheimHorizontalTimePicker trondheimHorizontalTimePicker;

  @NonNull
  public final TextView validToDateLabel;

  @NonNull
  public final TextView validToDateValue;

  @NonNull
  public final LinearLayout validToInfo;

  @NonNull
  public final LinearLayout vehicleInfo;

  @NonNull
  public final TextView vehicleNameLabel;

  @NonNull
  public final TextView vehicleNumberLabel;

  @NonNull
  public final TextView vehiclePrompt;

  @NonNull
  public final VerticalTimePicker verticalTimePicker;

  @NonNull
  public final TextView zoneIdLabel;

  @NonNull
  public final LinearLayout zoneInfo;

  @NonNull
  public final TextView zonePrompt;

  /**
   * Stores the views in the same order as the lookups in bind and checks nothing itself, so the
   * non-null promise of each field rests on bind having tested every argument first.
   */
  private ActivityExtendParkingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout detailsContent, @NonNull ActionContentContainer extendParkingButtonContainer,
      @NonNull TextView extendParkingHelperText, @NonNull TextView extendParkingSectionLabel,
      @NonNull TextView extendParkingTimeRollInfo, @NonNull TextView extendParkingTimeTitle,
      @NonNull TextView extendParkingTotalPrice, @NonNull View interceptingLayout,
      @NonNull LinearLayout parkingDateInformationContainer,
      @NonNull FrameLayout parkingZoneMapFragmentContainer, @NonNull LinearLayout pickerContainer,
      @NonNull StandardHorizontalTimePicker standardHorizontalTimePicker,
      @NonNull ParkoAppBar toolbar,
      @NonNull TrondheimHorizontalTimePicker trondheimHorizontalTimePicker,
      @NonNull TextView validToDateLabel, @NonNull TextView validToDateValue,
      @NonNull LinearLayout validToInfo, @NonNull LinearLayout vehicleInfo,
      @NonNull TextView vehicleNameLabel, @NonNull TextView vehicleNumberLabel,
      @NonNull TextView vehiclePrompt, @NonNull VerticalTimePicker verticalTimePicker,
      @NonNull TextView zoneIdLabel, @NonNull LinearLayout zoneInfo, @NonNull TextView zonePrompt) {
    this.rootView = rootView;
    this.detailsContent = detailsContent;
    this.extendParkingButtonContainer = extendParkingButtonContainer;
    this.extendParkingHelperText = extendParkingHelperText;
    this.extendParkingSectionLabel = extendParkingSectionLabel;
    this.extendParkingTimeRollInfo = extendParkingTimeRollInfo;
    this.extendParkingTimeTitle = extendParkingTimeTitle;
    this.extendParkingTotalPrice = extendParkingTotalPrice;
    this.interceptingLayout = interceptingLayout;
    this.parkingDateInformationContainer = parkingDateInformationContainer;
    this.parkingZoneMapFragmentContainer = parkingZoneMapFragmentContainer;
    this.pickerContainer = pickerContainer;
    this.standardHorizontalTimePicker = standardHorizontalTimePicker;
    this.toolbar = toolbar;
    this.trondheimHorizontalTimePicker = trondheimHorizontalTimePicker;
    this.validToDateLabel = validToDateLabel;
    this.validToDateValue = validToDateValue;
    this.validToInfo = validToInfo;
    this.vehicleInfo = vehicleInfo;
    this.vehicleNameLabel = vehicleNameLabel;
    this.vehicleNumberLabel = vehicleNumberLabel;
    this.vehiclePrompt = vehiclePrompt;
    this.verticalTimePicker = verticalTimePicker;
    this.zoneIdLabel = zoneIdLabel;
    this.zoneInfo = zoneInfo;
    this.zonePrompt = zonePrompt;
  }

  /**
   * Returns the same view that was passed to bind or produced by inflate, not a copy or a wrapper.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must place it in a hierarchy itself.
   */
  @NonNull
  public static ActivityExtendParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while always telling it not to attach lets the root receive
   * layout params built for that parent; attaching is then done only by addView, so attachToParent
   * true requires a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityExtendParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_extend_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Each view found for an id must match the declared type, otherwise the assignment throws
   * ClassCastException before the null check is reached; a lookup that finds nothing yields null
   * and takes the break path instead.
   */
  @NonNull
  public static ActivityExtendParkingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, so when several are missing the error names the one listed
      // first, for example detailsContent is reported before toolbar.
      id = no.evralia.parko.fredrikstad.R.id.detailsContent;
      // findChildViewById searches the children of rootView and their descendants, so the root
      // view itself carrying this id would not count as a match.
      LinearLayout detailsContent = ViewBindings.findChildViewById(rootView, id);
      if (detailsContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.extendParkingButtonContainer;
      ActionContentContainer extendParkingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.extendParkingHelperText;
      TextView extendParkingHelperText = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingHelperText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.extendParkingSectionLabel;
      TextView extendParkingSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingSectionLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.extendParkingTimeRollInfo;
      TextView extendParkingTimeRollInfo = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingTimeRollInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.extendParkingTimeTitle;
      TextView extendParkingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingTimeTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.extendParkingTotalPrice;
      TextView extendParkingTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingTotalPrice == null) {
        break missingId;
      }

      // Any view class is accepted here, so this lookup can only fail by the id being absent,
      // never by a type mismatch.
      id = no.evralia.parko.fredrikstad.R.id.interceptingLayout;
      View interceptingLayout = ViewBindings.findChildViewById(rootView, id);
      if (interceptingLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingDateInformationContainer;
      LinearLayout parkingDateInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingDateInformationContainer == null) {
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

      id = no.evralia.parko.fredrikstad.R.id.standardHorizontalTimePicker;
      // The three pickers are custom view classes, so the layout must declare these exact classes
      // (or subclasses) under these ids for the typed assignment to succeed.
      StandardHorizontalTimePicker standardHorizontalTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (standardHorizontalTimePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.trondheimHorizontalTimePicker;
      TrondheimHorizontalTimePicker trondheimHorizontalTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (trondheimHorizontalTimePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.validToDateLabel;
      TextView validToDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (validToDateLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.validToDateValue;
      TextView validToDateValue = ViewBindings.findChildViewById(rootView, id);
      if (validToDateValue == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.validToInfo;
      LinearLayout validToInfo = ViewBindings.findChildViewById(rootView, id);
      if (validToInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleInfo;
      LinearLayout vehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleNameLabel;
      TextView vehicleNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleNumberLabel;
      TextView vehicleNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumberLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehiclePrompt;
      TextView vehiclePrompt = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePrompt == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.verticalTimePicker;
      VerticalTimePicker verticalTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (verticalTimePicker == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zoneIdLabel;
      TextView zoneIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (zoneIdLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zoneInfo;
      LinearLayout zoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.zonePrompt;
      TextView zonePrompt = ViewBindings.findChildViewById(rootView, id);
      if (zonePrompt == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast still throws
      // ClassCastException if the root is not a RelativeLayout, even though every child was found.
      return new ActivityExtendParkingBinding((RelativeLayout) rootView, detailsContent,
          extendParkingButtonContainer, extendParkingHelperText, extendParkingSectionLabel,
          extendParkingTimeRollInfo, extendParkingTimeTitle, extendParkingTotalPrice,
          interceptingLayout, parkingDateInformationContainer, parkingZoneMapFragmentContainer,
          pickerContainer, standardHorizontalTimePicker, toolbar, trondheimHorizontalTimePicker,
          validToDateLabel, validToDateValue, validToInfo, vehicleInfo, vehicleNameLabel,
          vehicleNumberLabel, vehiclePrompt, verticalTimePicker, zoneIdLabel, zoneInfo,
          zonePrompt);
    }
    // Reached only through a break, with id holding the first id that was not found;
    // getResourceName turns it into the full package:type/entry form so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout lacking a required view must catch
    // NullPointerException, since that is the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
