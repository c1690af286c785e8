/*
 * Binds the horizontal_time_picker_ten_min_view layout: a LinearLayout root with a required
 * LinearLayout child and a second required child kept only as a plain View. inflate creates the
 * tree and bind resolves both children in a fixed order. Any failed lookup ends in a
 * NullPointerException naming that ID.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class HorizontalTimePickerTenMinViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout stickView;

  @NonNull
  public final View timePickerNumberView;

  private HorizontalTimePickerTenMinViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout stickView, @NonNull View timePickerNumberView) {
    this.rootView = rootView;
    this.stickView = stickView;
    this.timePickerNumberView = timePickerNumberView;
  }

  @NonNull
  public static HorizontalTimePickerTenMinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_time_picker_ten_min_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalTimePickerTenMinViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when both children are missing only stickView's ID appears
      // in the error.
      id = no.evralia.parko.fredrikstad.R.id.stickView;
      LinearLayout stickView = ViewBindings.findChildViewById(rootView, id);
      if (stickView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.timePickerNumberView;
      View timePickerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (timePickerNumberView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new HorizontalTimePickerTenMinViewBinding((LinearLayout) rootView, stickView,
          timePickerNumberView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
