/*
 * Wraps the input_option_select_activity layout, a CoordinatorLayout root with three required
 * children, in typed final fields. Both inflate overloads end in bind, which finds each child
 * once, in declaration order, and throws a NullPointerException naming the first one it cannot
 * find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class InputOptionSelectActivityBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final ParkoAppBar toolbar;

  private InputOptionSelectActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull RecyclerView optionsRecyclerView, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.optionsRecyclerView = optionsRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes in the XML are
   * not turned into layout parameters at this point.
   */
  @NonNull
  public static InputOptionSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout parameters only; attaching is done afterwards with
   * addView, so parent must not be null when attachToParent is true.
   */
  @NonNull
  public static InputOptionSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_option_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run actionContentContainer, optionsRecyclerView, toolbar; if both the list and the
   * toolbar are absent, only optionsRecyclerView is reported. The root must be a CoordinatorLayout
   * for the final cast to succeed.
   */
  @NonNull
  public static InputOptionSelectActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new InputOptionSelectActivityBinding((CoordinatorLayout) rootView,
          actionContentContainer, optionsRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
