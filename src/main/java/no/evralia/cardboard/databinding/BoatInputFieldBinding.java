/*
 * Binds the boat_input_field layout: a ConstraintLayout root with three ImageView icons, a
 * TextView, a plain View separator and a YellowTextView. inflate builds the tree under an optional
 * parent and passes it to bind. bind fetches the six children in a fixed order and throws a
 * NullPointerException naming the first absent ID.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.YellowTextView;

public final class BoatInputFieldBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView boatIcon;

  @NonNull
  public final TextView boatIdView;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final ImageView clearFieldButton;

  /**
   * Bound as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final YellowTextView yellowHintView;

  private BoatInputFieldBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView boatIcon,
      @NonNull TextView boatIdView, @NonNull ImageView chevronIcon,
      @NonNull ImageView clearFieldButton, @NonNull View separator,
      @NonNull YellowTextView yellowHintView) {
    this.rootView = rootView;
    this.boatIcon = boatIcon;
    this.boatIdView = boatIdView;
    this.chevronIcon = chevronIcon;
    this.clearFieldButton = clearFieldButton;
    this.separator = separator;
    this.yellowHintView = yellowHintView;
  }

  @NonNull
  public static BoatInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching manually lets the root take layout params from the parent.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.boat_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoatInputFieldBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each findChildViewById lets the throw below report the right view. If
    // chevronIcon is missing, id still holds R.id.chevronIcon when the break jumps out.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.boatIcon;
      ImageView boatIcon = ViewBindings.findChildViewById(rootView, id);
      if (boatIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.boatIdView;
      TextView boatIdView = ViewBindings.findChildViewById(rootView, id);
      if (boatIdView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.chevronIcon;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.clearFieldButton;
      ImageView clearFieldButton = ViewBindings.findChildViewById(rootView, id);
      if (clearFieldButton == null) {
        break missingId;
      }

      // The separator ID is looked up only under this root, so a view with the same ID elsewhere
      // on screen does not match here.
      id = no.evralia.parko.fredrikstad.R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.yellowHintView;
      YellowTextView yellowHintView = ViewBindings.findChildViewById(rootView, id);
      if (yellowHintView == null) {
        break missingId;
      }

      // All six lookups succeeded. The root must also be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new BoatInputFieldBinding((ConstraintLayout) rootView, boatIcon, boatIdView,
          chevronIcon, clearFieldButton, separator, yellowHintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
