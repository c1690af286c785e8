/*
 * Holds typed references to the two required children of the image viewer layout, an action
 * container and a ViewPager2, next to its ConstraintLayout root. Both inflate methods end in bind,
 * which finds each child by id and throws NullPointerException naming the first one absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ActivityImageViewerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so attachToParent true relies on addView alone and
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      // Checked second, so it is named in the error only when the action container was found.
      id = no.evralia.parko.fredrikstad.R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the root passed to bind is a ConstraintLayout.
      return new ActivityImageViewerBinding((ConstraintLayout) rootView, actionContentContainer,
          viewPager);
    }
    // Runs only after a break, and getResourceName reports the id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
