/*
 * Binds the input_field_boolean layout: a ConstraintLayout root with five required children, a
 * checkbox, an ImageView, two TextViews and a LinearLayout. inflate builds the tree and passes the
 * root to bind. bind looks the children up in order and throws a NullPointerException with the
 * resource name of the first missing ID. booleanInputLayout is the root itself, so it and the
 * private root field point to one object.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class InputFieldBooleanBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox booleanInputCheckbox;

  @NonNull
  public final ImageView booleanInputInfoButton;

  @NonNull
  public final TextView booleanInputInfoText;

  /**
   * Same object as rootView, reached through the cast in bind rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout booleanInputLayout;

  @NonNull
  public final LinearLayout booleanInputTextContainer;

  @NonNull
  public final TextView booleanInputTitle;

  private InputFieldBooleanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox booleanInputCheckbox, @NonNull ImageView booleanInputInfoButton,
      @NonNull TextView booleanInputInfoText, @NonNull ConstraintLayout booleanInputLayout,
      @NonNull LinearLayout booleanInputTextContainer, @NonNull TextView booleanInputTitle) {
    this.rootView = rootView;
    this.booleanInputCheckbox = booleanInputCheckbox;
    this.booleanInputInfoButton = booleanInputInfoButton;
    this.booleanInputInfoText = booleanInputInfoText;
    this.booleanInputLayout = booleanInputLayout;
    this.booleanInputTextContainer = booleanInputTextContainer;
    this.booleanInputTitle = booleanInputTitle;
  }

  @NonNull
  public static InputFieldBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind casts. With attachToParent
    // true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.input_field_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBooleanBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order here decides the error: with the checkbox and the title both absent, the
      // checkbox ID is the one reported.
      id = no.evralia.parko.fredrikstad.R.id.booleanInputCheckbox;
      AppCompatCheckBox booleanInputCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (booleanInputCheckbox == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.booleanInputInfoButton;
      ImageView booleanInputInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (booleanInputInfoButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.booleanInputInfoText;
      TextView booleanInputInfoText = ViewBindings.findChildViewById(rootView, id);
      if (booleanInputInfoText == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because findChildViewById only examines the
      // root's descendants. This line throws ClassCastException if the root is another type,
      // before the remaining lookups run.
      ConstraintLayout booleanInputLayout = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.booleanInputTextContainer;
      LinearLayout booleanInputTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (booleanInputTextContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.booleanInputTitle;
      TextView booleanInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (booleanInputTitle == null) {
        break missingId;
      }

      // The root is passed twice in effect, once cast for the root field and once already cast as
      // booleanInputLayout.
      return new InputFieldBooleanBinding((ConstraintLayout) rootView, booleanInputCheckbox,
          booleanInputInfoButton, booleanInputInfoText, booleanInputLayout,
          booleanInputTextContainer, booleanInputTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
