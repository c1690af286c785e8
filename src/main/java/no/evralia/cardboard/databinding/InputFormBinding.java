/*
 * Holds typed references to the root RelativeLayout of the input_form layout and ten views found
 * inside it, so callers reach each view through a final field instead of repeated lookups. Callers
 * obtain an instance only through inflate, which builds the view tree, or bind, which wraps a tree
 * that already exists; both end in bind, which looks up every view once and fails fast if any is
 * absent. Instances keep no other state, and every field is fixed at construction.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ExpandableTextView;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class InputFormBinding {
  /**
   * Private; getRoot is the only way to read the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final TextView convenienceFeeTextView;

  @NonNull
  public final LinearLayout descriptionContainerView;

  @NonNull
  public final TextView descriptionTitleView;

  @NonNull
  public final ExpandableTextView descriptionView;

  @NonNull
  public final LinearLayout outerInputContainer;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final LinearLayout simpleFieldsContainer;

  @NonNull
  public final LinearLayout specialFieldsContainer;

  /**
   * Private, so an instance exists only after bind has found every view; each argument is stored
   * unchanged.
   */
  private InputFormBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull TextView convenienceFeeTextView, @NonNull LinearLayout descriptionContainerView,
      @NonNull TextView descriptionTitleView, @NonNull ExpandableTextView descriptionView,
      @NonNull LinearLayout outerInputContainer, @NonNull LinearLayout progressLayout,
      @NonNull TextView progressTextView, @NonNull LinearLayout simpleFieldsContainer,
      @NonNull LinearLayout specialFieldsContainer) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.convenienceFeeTextView = convenienceFeeTextView;
    this.descriptionContainerView = descriptionContainerView;
    this.descriptionTitleView = descriptionTitleView;
    this.descriptionView = descriptionView;
    this.outerInputContainer = outerInputContainer;
    this.progressLayout = progressLayout;
    this.progressTextView = progressTextView;
    this.simpleFieldsContainer = simpleFieldsContainer;
    this.specialFieldsContainer = specialFieldsContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater even when attaching, so the parent only supplies layout
   * parameters for the root; the view is then added with addView. parent must be non-null whenever
   * attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ten child views up in a fixed order and returns the binding only if all are found;
   * if, say, progressLayout and progressTextView were both absent, the exception names
   * progressLayout, the first one checked. The root must be a RelativeLayout, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      // Each assignment to id must come before its lookup; moving it after would report the
      // previous view's id instead of the missing one.
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.convenienceFeeTextView;
      TextView convenienceFeeTextView = ViewBindings.findChildViewById(rootView, id);
      if (convenienceFeeTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.descriptionContainerView;
      LinearLayout descriptionContainerView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.descriptionTitleView;
      TextView descriptionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitleView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.descriptionView;
      ExpandableTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.outerInputContainer;
      LinearLayout outerInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerInputContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.simpleFieldsContainer;
      LinearLayout simpleFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleFieldsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.specialFieldsContainer;
      LinearLayout specialFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (specialFieldsContainer == null) {
        break missingId;
      }

      return new InputFormBinding((RelativeLayout) rootView, actionContentContainer,
          convenienceFeeTextView, descriptionContainerView, descriptionTitleView, descriptionView,
          outerInputContainer, progressLayout, progressTextView, simpleFieldsContainer,
          specialFieldsContainer);
    }
    // getResourceName gives the id in its full package:type/entry form, so the message ends in
    // something like id/progressLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
