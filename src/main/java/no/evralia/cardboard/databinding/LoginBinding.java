/*
 * Wraps the login layout, a ConstraintLayout root with one FragmentContainerView, in typed final
 * fields; both inflate overloads end in bind, which requires that container and reports it by
 * resource name if absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class LoginBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView loginNavHostFragment;

  private LoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView loginNavHostFragment) {
    this.rootView = rootView;
    this.loginNavHostFragment = loginNavHostFragment;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument inflate with a null parent and no attaching, so the root gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      // The container is looked up under login_nav_host_fragment; if it is absent, the
      // NullPointerException message ends in id/login_nav_host_fragment.
      id = no.evralia.parko.fredrikstad.R.id.login_nav_host_fragment;
      FragmentContainerView loginNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (loginNavHostFragment == null) {
        break missingId;
      }

      // Reached only when the container was found; the root must be a ConstraintLayout for this
      // cast.
      return new LoginBinding((ConstraintLayout) rootView, loginNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
