/*
 * Wraps the introduction layout, a ConstraintLayout root with a pager and an action button, in
 * typed final fields. Either inflate overload leads to bind, which requires both children and
 * names the first missing one in its exception.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.intro.fragment.NoScrollViewPager;

public final class IntroductionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoScrollViewPager introViewPager;

  @NonNull
  public final Button introductionActionButton;

  private IntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoScrollViewPager introViewPager, @NonNull Button introductionActionButton) {
    this.rootView = rootView;
    this.introViewPager = introViewPager;
    this.introductionActionButton = introductionActionButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout parameters and nothing is
   * attached.
   */
  @NonNull
  public static IntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.introduction, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks intro_view_pager before introductionActionButton, so if both are absent the exception
   * names intro_view_pager. The returned binding holds the root cast to ConstraintLayout; any
   * other root type throws ClassCastException.
   */
  @NonNull
  public static IntroductionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.intro_view_pager;
      NoScrollViewPager introViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introViewPager == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.introductionActionButton;
      Button introductionActionButton = ViewBindings.findChildViewById(rootView, id);
      if (introductionActionButton == null) {
        break missingId;
      }

      return new IntroductionBinding((ConstraintLayout) rootView, introViewPager,
          introductionActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
