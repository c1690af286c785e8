/*
 * Wraps an already inflated AppBarLayout whose toolbar child is bound through its own
 * ToolbarBinding. Only bind is offered; there is no inflate method.
 */
package no.evralia.cardboard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.parko.fredrikstad.R;

public final class AppbarBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, since bind casts the root rather than looking it up.
   */
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  private AppbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      AppBarLayout appbarLayout = (AppBarLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is wrapped in a nested ToolbarBinding rather than stored as a plain
      // View, so its own views are reached through that binding.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new AppbarBinding((AppBarLayout) rootView, appbarLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
