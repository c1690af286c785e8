/*
 * Binds the text-input screen: a constraint layout holding an action container, an app bar, a
 * label, a material text input layout with an edit text, and a plain view with id keyboardFocus.
 * The single-argument inflate delegates to the full one, which inflates the layout and passes it
 * to bind. bind resolves the six children in a fixed order and throws for the first one missing.
 * getRoot returns the constraint layout.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class TextInputActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final AppCompatEditText editText;

  /**
   * Held only as a generic View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View keyboardFocus;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final ParkoAppBar toolbar;

  private TextInputActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer, @NonNull AppCompatEditText editText,
      @NonNull View keyboardFocus, @NonNull TextView labelTextView,
      @NonNull TextInputLayout textInputLayout, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.editText = editText;
    this.keyboardFocus = keyboardFocus;
    this.labelTextView = labelTextView;
    this.textInputLayout = textInputLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so addView in the other overload is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand below means bind always receives the layout's
    // own root. With attaching, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.text_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.editText;
      // A view with this id whose class is not AppCompatEditText throws ClassCastException on
      // assignment instead of reaching the null check.
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.keyboardFocus;
      View keyboardFocus = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFocus == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The toolbar is checked last, so if both it and an earlier view are missing, the message
      // names the earlier one.
      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All six references are non-null here, and the root cast requires the bound view to be a
      // ConstraintLayout.
      return new TextInputActivityBinding((ConstraintLayout) rootView, actionContentContainer,
          editText, keyboardFocus, labelTextView, textInputLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
