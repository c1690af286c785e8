/*
 * Binds the date_picker_drop_down_view layout, a LinearLayout with a date Spinner and a label, to
 * typed fields. inflate creates the views and delegates to bind, which looks up both children in
 * order. bind returns a binding only when both are found; otherwise it throws with the missing
 * id's resource name.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class DatePickerDropDownViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner dateSelectorSpinner;

  @NonNull
  public final TextView labelTextView;

  private DatePickerDropDownViewBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner dateSelectorSpinner, @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.dateSelectorSpinner = dateSelectorSpinner;
    this.labelTextView = labelTextView;
  }

  @NonNull
  public static DatePickerDropDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and addView runs solely when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.date_picker_drop_down_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerDropDownViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The spinner is checked first, so when both views are absent the message names
    // dateSelectorSpinner, not labelTextView.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.dateSelectorSpinner;
      Spinner dateSelectorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectorSpinner == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws before any binding is returned.
      return new DatePickerDropDownViewBinding((LinearLayout) rootView, dateSelectorSpinner,
          labelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
