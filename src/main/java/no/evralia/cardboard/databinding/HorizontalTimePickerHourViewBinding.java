/*
 * Binds the horizontal_time_picker_hour_view layout, a LinearLayout root with one required
 * TextView. inflate creates the tree and passes its root to bind. bind either returns the binding
 * or throws a NullPointerException carrying the resource name of the missing ID.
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

public final class HorizontalTimePickerHourViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timePickerNumberView;

  private HorizontalTimePickerHourViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timePickerNumberView) {
    this.rootView = rootView;
    this.timePickerNumberView = timePickerNumberView;
  }

  @NonNull
  public static HorizontalTimePickerHourViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the inflated root itself, which bind needs. The parent
    // only lends layout params, and it is added to separately when attachToParent is true, so it
    // must then be non-null.
    View root = inflater.inflate(R.layout.horizontal_time_picker_hour_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalTimePickerHourViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.timePickerNumberView;
      TextView timePickerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (timePickerNumberView == null) {
        break missingId;
      }

      return new HorizontalTimePickerHourViewBinding((LinearLayout) rootView,
          timePickerNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
