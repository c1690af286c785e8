/*
 * Wraps the horizontal time picker layout and its required child views in one object, so callers
 * reach them as fields instead of repeating lookups. inflate builds the view tree from the layout
 * resource and passes it to bind. bind finds each child by id in a fixed order, stops at the first
 * absent one and throws, and otherwise hands every found view to the private constructor. Every
 * field is fixed once construction finishes.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class TrondheimHorizontalTimePickerLayoutBinding {
  /**
   * This is the same object as trondheimHorizontalTimePicker, because bind casts the root for
   * both; it is kept private and has no accessor in this class.
   */
  private final RelativeLayout rootView;

  public final View downArrow;

  public final RecyclerView horizontalRecyclerView;

  public final ConstraintLayout timePickerIndicatorContainer;

  public final RelativeLayout trondheimHorizontalTimePicker;

  public final TextView unpickedView;

  public final View upArrow;

  private TrondheimHorizontalTimePickerLayoutBinding(RelativeLayout rootView,
      View downArrow, RecyclerView horizontalRecyclerView,
      ConstraintLayout timePickerIndicatorContainer,
      RelativeLayout trondheimHorizontalTimePicker, TextView unpickedView,
      View upArrow) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.timePickerIndicatorContainer = timePickerIndicatorContainer;
    this.trondheimHorizontalTimePicker = trondheimHorizontalTimePicker;
    this.unpickedView = unpickedView;
    this.upArrow = upArrow;
  }

  public static TrondheimHorizontalTimePickerLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout parameters without adding the view yet.
    // When attachToParent is true the view is then added by hand, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.trondheim_horizontal_time_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrondheimHorizontalTimePickerLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.downArrow;
      View downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.horizontalRecyclerView;
      RecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.timePickerIndicatorContainer;
      ConstraintLayout timePickerIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (timePickerIndicatorContainer == null) {
        break missingId;
      }

      // The root itself is this view, so no lookup is done. A root that is not a RelativeLayout
      // throws ClassCastException here, before unpickedView and upArrow are checked.
      RelativeLayout trondheimHorizontalTimePicker = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.unpickedView;
      TextView unpickedView = ViewBindings.findChildViewById(rootView, id);
      if (unpickedView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.upArrow;
      View upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      return new TrondheimHorizontalTimePickerLayoutBinding((RelativeLayout) rootView,
          downArrow, horizontalRecyclerView, timePickerIndicatorContainer,
          trondheimHorizontalTimePicker, unpickedView, upArrow);
    }
    // getResourceName turns the int id into its package:type/name form, so a missing up arrow
    // gives a message ending in id/upArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
