/*
 * Wraps the vertical time picker layout, a LinearLayout holding NumberPickers for days, hours and
 * minutes, each with a TextView label. bind finds the six children by ID and returns a binding
 * only if all of them are present. The first null lookup ends the labelled block and becomes a
 * NullPointerException that names the missing resource. inflate is a thin front for bind that can
 * also attach the root to a parent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class VerticalTimePickerLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final NumberPicker days;

  @NonNull
  public final NumberPicker hours;

  @NonNull
  public final TextView hoursLabel;

  @NonNull
  public final TextView minLabel;

  @NonNull
  public final NumberPicker minutes;

  private VerticalTimePickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayLabel, @NonNull NumberPicker days, @NonNull NumberPicker hours,
      @NonNull TextView hoursLabel, @NonNull TextView minLabel, @NonNull NumberPicker minutes) {
    this.rootView = rootView;
    this.dayLabel = dayLabel;
    this.days = days;
    this.hours = hours;
    this.hoursLabel = hoursLabel;
    this.minLabel = minLabel;
    this.minutes = minutes;
  }

  @NonNull
  public static VerticalTimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent for layout params; attaching is
    // done explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.vertical_time_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalTimePickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so if both days and minutes are absent, the error names days.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.dayLabel;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.days;
      NumberPicker days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.hours;
      NumberPicker hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.hoursLabel;
      TextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (hoursLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.minLabel;
      TextView minLabel = ViewBindings.findChildViewById(rootView, id);
      if (minLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.minutes;
      NumberPicker minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new VerticalTimePickerLayoutBinding((LinearLayout) rootView, dayLabel, days, hours,
          hoursLabel, minLabel, minutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
