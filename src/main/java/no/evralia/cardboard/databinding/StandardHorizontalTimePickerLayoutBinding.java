/*
 * Wraps an inflated time-picker layout, holding typed references to its down-arrow view and its
 * horizontal recycler view. inflate builds the view tree from the layout resource and hands it to
 * bind. bind looks up each required child by id and either returns a filled binding or throws
 * naming the first id it could not find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parking.start.StandardHorizontalRecyclerView;

public final class StandardHorizontalTimePickerLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View downArrow;

  @NonNull
  public final StandardHorizontalRecyclerView horizontalRecyclerView;

  private StandardHorizontalTimePickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View downArrow, @NonNull StandardHorizontalRecyclerView horizontalRecyclerView) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.horizontalRecyclerView = horizontalRecyclerView;
  }

  @NonNull
  public static StandardHorizontalTimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply only layout parameters. The view is added
    // by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.standard_horizontal_time_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardHorizontalTimePickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.downArrow;
      View downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.horizontalRecyclerView;
      StandardHorizontalRecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      return new StandardHorizontalTimePickerLayoutBinding((ConstraintLayout) rootView, downArrow,
          horizontalRecyclerView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // package, type and entry name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
