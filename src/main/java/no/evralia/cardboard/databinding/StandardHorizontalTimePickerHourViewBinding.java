/*
 * Binds the standard_horizontal_time_picker_hour_view layout, a LinearLayout root with a single
 * number TextView, to a typed final field. inflate builds the layout and delegates to bind. bind
 * finds timePickerNumberView by ID and throws a NullPointerException naming it when absent.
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

public final class StandardHorizontalTimePickerHourViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timePickerNumberView;

  private StandardHorizontalTimePickerHourViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timePickerNumberView) {
    this.rootView = rootView;
    this.timePickerNumberView = timePickerNumberView;
  }

  @NonNull
  public static StandardHorizontalTimePickerHourViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, then added by hand, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.standard_horizontal_time_picker_hour_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardHorizontalTimePickerHourViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Shares its ID with the first-hour binding; the search is confined to this root's children.
      id = no.evralia.parko.fredrikstad.R.id.timePickerNumberView;
      TextView timePickerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (timePickerNumberView == null) {
        break missingId;
      }

      // A root of any type but LinearLayout fails this cast with ClassCastException.
      return new StandardHorizontalTimePickerHourViewBinding((LinearLayout) rootView,
          timePickerNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
