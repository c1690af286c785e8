/*
 * Holds typed references to the profile screen's CoordinatorLayout root, its FragmentContainerView
 * and its app bar. inflate builds the layout, optionally adds it to a parent, then calls bind.
 * bind finds both children by id and throws a NullPointerException naming the first missing one.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;

public final class ProfileActivityBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView inputFormFragment;

  @NonNull
  public final ParkoAppBar toolbar;

  private ProfileActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView inputFormFragment, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.inputFormFragment = inputFormFragment;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root passed to bind, cast to CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent here gives the root that parent's layout parameters, while attachment
    // is left to addView below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below, with id still set to the view that was not found.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.inputFormFragment;
      FragmentContainerView inputFormFragment = ViewBindings.findChildViewById(rootView, id);
      if (inputFormFragment == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The CoordinatorLayout cast throws a ClassCastException if the layout's root is another
      // type.
      return new ProfileActivityBinding((CoordinatorLayout) rootView, inputFormFragment, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the message from the resource name of the failed id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
