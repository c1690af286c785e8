/*
 * Wraps the inflated date_picker_calendar_view layout, a LinearLayout holding two text views and a
 * YellowTextView hint, in an object with one final field per child view. inflate builds the view
 * tree and passes its root to bind. bind looks the children up by id in a fixed order and either
 * returns a binding whose view fields are all non-null or throws, naming the first id it could not
 * find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.YellowTextView;

public final class DatePickerCalendarViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarDatePickerLabel;

  @NonNull
  public final TextView calendarDatePickerTextView;

  @NonNull
  public final YellowTextView calendarDatePickerYellowHint;

  private DatePickerCalendarViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarDatePickerLabel, @NonNull TextView calendarDatePickerTextView,
      @NonNull YellowTextView calendarDatePickerYellowHint) {
    this.rootView = rootView;
    this.calendarDatePickerLabel = calendarDatePickerLabel;
    this.calendarDatePickerTextView = calendarDatePickerTextView;
    this.calendarDatePickerYellowHint = calendarDatePickerYellowHint;
  }

  @NonNull
  public static DatePickerCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the parent supply layout params, and attachment is
    // left to attachToParent; when that flag is true, parent must not be null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.date_picker_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerCalendarViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so a break leaves id on the view that failed: if
    // the label is found but calendarDatePickerTextView is not, the exception names
    // calendarDatePickerTextView.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.calendarDatePickerLabel;
      TextView calendarDatePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (calendarDatePickerLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.calendarDatePickerTextView;
      TextView calendarDatePickerTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarDatePickerTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.calendarDatePickerYellowHint;
      YellowTextView calendarDatePickerYellowHint = ViewBindings.findChildViewById(rootView, id);
      if (calendarDatePickerYellowHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new DatePickerCalendarViewBinding((LinearLayout) rootView, calendarDatePickerLabel,
          calendarDatePickerTextView, calendarDatePickerYellowHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
