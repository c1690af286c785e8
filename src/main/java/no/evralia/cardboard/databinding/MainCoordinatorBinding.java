/*
 * Binds the coordinator part of the main layout. bind takes an already-found view and finds the
 * action-content button, the pager, the container and the app bar, then wraps the app bar view in
 * its own AppbarBinding. MainBinding.bind calls it with the view found under mainCoordinator, so a
 * failure here also aborts the outer bind. A missing child throws NullPointerException naming the
 * id, and the root must be a RelativeLayout.
 */
package no.evralia.cardboard.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.view.action_button.ActionContentViewPager;
import no.evralia.cardboard.view.action_button.ParkoFloatingMoreButton;
import no.evralia.parko.fredrikstad.R;

public final class MainCoordinatorBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ParkoFloatingMoreButton actionContentMoreButton;

  @NonNull
  public final ActionContentViewPager actionContentViewPager;

  @NonNull
  public final FrameLayout actionContentViews;

  /**
   * A nested binding built from the app bar view, not the view itself.
   */
  @NonNull
  public final AppbarBinding appBar;

  private MainCoordinatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ParkoFloatingMoreButton actionContentMoreButton,
      @NonNull ActionContentViewPager actionContentViewPager,
      @NonNull FrameLayout actionContentViews, @NonNull AppbarBinding appBar) {
    this.rootView = rootView;
    this.actionContentMoreButton = actionContentMoreButton;
    this.actionContentViewPager = actionContentViewPager;
    this.actionContentViews = actionContentViews;
    this.appBar = appBar;
  }

  @NonNull
  public static MainCoordinatorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      id = R.id.actionContentMoreButton;
      ParkoFloatingMoreButton actionContentMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (actionContentMoreButton == null) {
        break missingId;
      }

      id = R.id.actionContentViewPager;
      ActionContentViewPager actionContentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (actionContentViewPager == null) {
        break missingId;
      }

      id = R.id.actionContentViews;
      FrameLayout actionContentViews = ViewBindings.findChildViewById(rootView, id);
      if (actionContentViews == null) {
        break missingId;
      }

      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested bind runs before the outer object is built, so a partly built coordinator
      // binding is never returned.
      AppbarBinding binding_appBar = AppbarBinding.bind(appBar);

      // The RelativeLayout cast runs only after all four lookups succeed, so a wrong root type
      // combined with a missing child reports the missing id first.
      return new MainCoordinatorBinding((RelativeLayout) rootView, actionContentMoreButton,
          actionContentViewPager, actionContentViews, binding_appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
