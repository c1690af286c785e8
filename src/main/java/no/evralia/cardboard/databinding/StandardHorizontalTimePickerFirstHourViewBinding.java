/*
 * Binds the standard_horizontal_time_picker_first_hour_view layout, a LinearLayout with one number
 * TextView, to a typed field. inflate creates the view and passes the root to bind. bind finds
 * timePickerNumberView by ID, throwing a NullPointerException with the resource name if it is
 * absent.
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

public final class StandardHorizontalTimePickerFirstHourViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timePickerNumberView;

  private StandardHorizontalTimePickerFirstHourViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timePickerNumberView) {
    this.rootView = rootView;
    this.timePickerNumberView = timePickerNumberView;
  }

  @NonNull
  public static StandardHorizontalTimePickerFirstHourViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.standard_horizontal_time_picker_first_hour_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardHorizontalTimePickerFirstHourViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The hour-view binding uses the same ID, but each search runs only under the given root, so
      // the two never pick up each other's view.
      id = no.evralia.parko.fredrikstad.R.id.timePickerNumberView;
      TextView timePickerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (timePickerNumberView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new StandardHorizontalTimePickerFirstHourViewBinding((LinearLayout) rootView,
          timePickerNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
