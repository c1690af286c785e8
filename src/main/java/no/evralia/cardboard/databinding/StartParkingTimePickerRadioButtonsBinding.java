/*
 * Binds a linear-layout view holding two parallel radio-button rows for choosing how parking time
 * is set: a running-time row and a set-time row. Each row has a container, a radio button, a clock
 * icon, a title and info text, and the set-time row adds a price text. inflate creates the view
 * tree and passes it to bind. bind resolves all eleven children in declaration order and either
 * builds the binding or throws for the first id it cannot find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class StartParkingTimePickerRadioButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and setParkingTimeBtn are the only two RadioButton fields the binding exposes, one per
   * row.
   */
  @NonNull
  public final RadioButton runningParkingTimeBtn;

  @NonNull
  public final ImageView runningParkingTimeClockIcon;

  @NonNull
  public final LinearLayout runningParkingTimeContainer;

  @NonNull
  public final TextView runningParkingTimeInfo;

  @NonNull
  public final TextView runningParkingTimeTitle;

  @NonNull
  public final RadioButton setParkingTimeBtn;

  @NonNull
  public final ImageView setParkingTimeClockIcon;

  @NonNull
  public final LinearLayout setParkingTimeContainer;

  @NonNull
  public final TextView setParkingTimeInfo;

  /**
   * Only the set-time row has a price view; the running-time row has no matching field.
   */
  @NonNull
  public final TextView setParkingTimePriceView;

  @NonNull
  public final TextView setParkingTimeTitle;

  /**
   * Takes the root first and then the eleven children in the same order as the fields and as
   * bind's lookups. The order matters because several neighbouring parameters share a type, and
   * the compiler would not catch two of them being swapped.
   */
  private StartParkingTimePickerRadioButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton runningParkingTimeBtn, @NonNull ImageView runningParkingTimeClockIcon,
      @NonNull LinearLayout runningParkingTimeContainer, @NonNull TextView runningParkingTimeInfo,
      @NonNull TextView runningParkingTimeTitle, @NonNull RadioButton setParkingTimeBtn,
      @NonNull ImageView setParkingTimeClockIcon, @NonNull LinearLayout setParkingTimeContainer,
      @NonNull TextView setParkingTimeInfo, @NonNull TextView setParkingTimePriceView,
      @NonNull TextView setParkingTimeTitle) {
    this.rootView = rootView;
    this.runningParkingTimeBtn = runningParkingTimeBtn;
    this.runningParkingTimeClockIcon = runningParkingTimeClockIcon;
    this.runningParkingTimeContainer = runningParkingTimeContainer;
    this.runningParkingTimeInfo = runningParkingTimeInfo;
    this.runningParkingTimeTitle = runningParkingTimeTitle;
    this.setParkingTimeBtn = setParkingTimeBtn;
    this.setParkingTimeClockIcon = setParkingTimeClockIcon;
    this.setParkingTimeContainer = setParkingTimeContainer;
    this.setParkingTimeInfo = setParkingTimeInfo;
    this.setParkingTimePriceView = setParkingTimePriceView;
    this.setParkingTimeTitle = setParkingTimeTitle;
  }

  @NonNull
  public static StartParkingTimePickerRadioButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use the parent's layout parameters
    // without adding the view. The add happens below, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.start_parking_time_picker_radio_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartParkingTimePickerRadioButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.runningParkingTimeBtn;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but another class throws ClassCastException here rather than returning
      // null.
      RadioButton runningParkingTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (runningParkingTimeBtn == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.runningParkingTimeClockIcon;
      ImageView runningParkingTimeClockIcon = ViewBindings.findChildViewById(rootView, id);
      if (runningParkingTimeClockIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.runningParkingTimeContainer;
      LinearLayout runningParkingTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (runningParkingTimeContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.runningParkingTimeInfo;
      TextView runningParkingTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (runningParkingTimeInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.runningParkingTimeTitle;
      TextView runningParkingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (runningParkingTimeTitle == null) {
        break missingId;
      }

      // Reaching here means all five running-time views exist. A missing set-time button now stops
      // the search with id set to setParkingTimeBtn.
      id = no.evralia.parko.fredrikstad.R.id.setParkingTimeBtn;
      RadioButton setParkingTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimeBtn == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.setParkingTimeClockIcon;
      ImageView setParkingTimeClockIcon = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimeClockIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.setParkingTimeContainer;
      LinearLayout setParkingTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimeContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.setParkingTimeInfo;
      TextView setParkingTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimeInfo == null) {
        break missingId;
      }

      // Example: with every other view present but setParkingTimePriceView absent, the lookup
      // returns null. The break skips setParkingTimeTitle, and the message names
      // setParkingTimePriceView's resource.
      id = no.evralia.parko.fredrikstad.R.id.setParkingTimePriceView;
      TextView setParkingTimePriceView = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimePriceView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.setParkingTimeTitle;
      TextView setParkingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimeTitle == null) {
        break missingId;
      }

      // Only reached after all eleven lookups succeed. The root cast to LinearLayout can still
      // throw if the bound view is of another type.
      return new StartParkingTimePickerRadioButtonsBinding((LinearLayout) rootView,
          runningParkingTimeBtn, runningParkingTimeClockIcon, runningParkingTimeContainer,
          runningParkingTimeInfo, runningParkingTimeTitle, setParkingTimeBtn,
          setParkingTimeClockIcon, setParkingTimeContainer, setParkingTimeInfo,
          setParkingTimePriceView, setParkingTimeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
