/*
 * Binds the settings_list_activity layout, a ConstraintLayout root with a toolbar, an action
 * container, a parking assistant container and an included separator, to typed final fields. bind
 * searches the four IDs in order; three are kept as views, while the separator view is wrapped in
 * its own HorizontalSeparatorBinding so its contents are reached through that nested object. An
 * absent ID stops the search and raises a NullPointerException naming it.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class SettingsListActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final LinearLayout parkingAssistantContainer;

  /**
   * Holds the binding built from the view under the separator ID, not that view itself.
   */
  @NonNull
  public final HorizontalSeparatorBinding separator;

  @NonNull
  public final ParkoAppBar toolbar;

  private SettingsListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull LinearLayout parkingAssistantContainer, @NonNull HorizontalSeparatorBinding separator,
      @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.parkingAssistantContainer = parkingAssistantContainer;
    this.separator = separator;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no parent-derived LayoutParams and comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failed ID for the resource-name message
    // after the block.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingAssistantContainer;
      LinearLayout parkingAssistantContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingAssistantContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.separator;
      // Searched as a plain View, since only its presence is checked here; its typed contents are
      // resolved by the nested bind on the next step.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // This runs before toolbar is searched, so an exception from the nested bind surfaces even
      // if the toolbar is also missing.
      HorizontalSeparatorBinding binding_separator = HorizontalSeparatorBinding.bind(separator);

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new SettingsListActivityBinding((ConstraintLayout) rootView, actionContentContainer,
          parkingAssistantContainer, binding_separator, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
