/*
 * Binds the input_field layout: a ConstraintLayout root plus seven looked-up children, among them
 * a TextInputLayout, a TextInputEditText, a YellowTextView and three ImageViews. inflate builds
 * the tree and passes its root to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first missing ID. inputFieldParent is not a child but the root
 * itself, so the binding holds the same ConstraintLayout in two fields.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.YellowTextView;

public final class InputFieldBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout inputFieldChevronAndClearIconsContainer;

  @NonNull
  public final ImageView inputFieldChevronRight;

  @NonNull
  public final ImageView inputFieldClear;

  @NonNull
  public final TextInputLayout inputFieldLayout;

  /**
   * Same object as the private rootView, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout inputFieldParent;

  @NonNull
  public final TextInputEditText inputFieldView;

  @NonNull
  public final YellowTextView inputFieldYellowHintView;

  @NonNull
  public final ImageView moreInfoBtn;

  private InputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout inputFieldChevronAndClearIconsContainer,
      @NonNull ImageView inputFieldChevronRight, @NonNull ImageView inputFieldClear,
      @NonNull TextInputLayout inputFieldLayout, @NonNull ConstraintLayout inputFieldParent,
      @NonNull TextInputEditText inputFieldView, @NonNull YellowTextView inputFieldYellowHintView,
      @NonNull ImageView moreInfoBtn) {
    this.rootView = rootView;
    this.inputFieldChevronAndClearIconsContainer = inputFieldChevronAndClearIconsContainer;
    this.inputFieldChevronRight = inputFieldChevronRight;
    this.inputFieldClear = inputFieldClear;
    this.inputFieldLayout = inputFieldLayout;
    this.inputFieldParent = inputFieldParent;
    this.inputFieldView = inputFieldView;
    this.inputFieldYellowHintView = inputFieldYellowHintView;
    this.moreInfoBtn = moreInfoBtn;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate hands back the inflated root, not the parent. The parent still
    // provides layout params, and when attachToParent is true it must be non-null for the manual
    // add below.
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id before searching, so a failed check carries exactly that ID to the
      // error below. A missing icon container, for example, is reported before any later view is
      // looked at.
      id = no.evralia.parko.fredrikstad.R.id.inputFieldChevronAndClearIconsContainer;
      LinearLayout inputFieldChevronAndClearIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldChevronAndClearIconsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.inputFieldChevronRight;
      ImageView inputFieldChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldChevronRight == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.inputFieldClear;
      ImageView inputFieldClear = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldClear == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.inputFieldLayout;
      TextInputLayout inputFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, because ViewBindings.findChildViewById
      // searches only beneath the root and would not return the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout inputFieldParent = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.inputFieldView;
      TextInputEditText inputFieldView = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.inputFieldYellowHintView;
      YellowTextView inputFieldYellowHintView = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldYellowHintView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.moreInfoBtn;
      ImageView moreInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoBtn == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as inputFieldParent.
      return new InputFieldBinding((ConstraintLayout) rootView,
          inputFieldChevronAndClearIconsContainer, inputFieldChevronRight, inputFieldClear,
          inputFieldLayout, inputFieldParent, inputFieldView, inputFieldYellowHintView,
          moreInfoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
