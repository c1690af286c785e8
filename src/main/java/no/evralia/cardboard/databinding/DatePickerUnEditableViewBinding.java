/*
 * Binds the date_picker_un_editable_view layout, a LinearLayout with a date text and a label text,
 * to final fields. inflate creates the views and passes the root to bind. bind finds both children
 * by id and throws, naming the first id it could not find, if either is absent.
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

public final class DatePickerUnEditableViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView labelTextView;

  private DatePickerUnEditableViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTextView, @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.labelTextView = labelTextView;
  }

  @NonNull
  public static DatePickerUnEditableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_picker_un_editable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerUnEditableViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // dateTextView is checked before labelTextView, so if both are missing the exception names
    // dateTextView.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or a ClassCastException is thrown instead
      // of the missing-view exception.
      return new DatePickerUnEditableViewBinding((LinearLayout) rootView, dateTextView,
          labelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
