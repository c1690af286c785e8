/*
 * Binds the join-waitlist activity layout, whose ConstraintLayout root holds an action content
 * container, an email input field, an info text, a progress bar and a toolbar. The one-argument
 * inflate forwards to the three-argument form with no parent, which inflates the layout and hands
 * the root to bind. bind looks up each child by ID in that order and either builds the binding or
 * throws a NullPointerException naming the first ID it could not find. getRoot returns the root
 * view wherever the whole layout is needed.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.input.field.InputFieldLayout;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class WaitlistJoinActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final InputFieldLayout joinWaitlistEmailInput;

  @NonNull
  public final TextView joinWaitlistInfoText;

  @NonNull
  public final ProgressBar joinWaitlistProgress;

  @NonNull
  public final ParkoAppBar joinWaitlistToolbar;

  private WaitlistJoinActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull InputFieldLayout joinWaitlistEmailInput, @NonNull TextView joinWaitlistInfoText,
      @NonNull ProgressBar joinWaitlistProgress, @NonNull ParkoAppBar joinWaitlistToolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.joinWaitlistEmailInput = joinWaitlistEmailInput;
    this.joinWaitlistInfoText = joinWaitlistInfoText;
    this.joinWaitlistProgress = joinWaitlistProgress;
    this.joinWaitlistToolbar = joinWaitlistToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the inflater has no parent from which to build layout
   * params for the root.
   */
  @NonNull
  public static WaitlistJoinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitlistJoinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waitlist_join_activity, parent, false);
    // A true value requires a non-null parent; with the null parent from the one-argument
    // overload, this branch is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitlistJoinActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any break lands past the return with id holding the failed lookup's ID, so the exception
    // names exactly that view.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.joinWaitlistEmailInput;
      InputFieldLayout joinWaitlistEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (joinWaitlistEmailInput == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.joinWaitlistInfoText;
      TextView joinWaitlistInfoText = ViewBindings.findChildViewById(rootView, id);
      if (joinWaitlistInfoText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.joinWaitlistProgress;
      ProgressBar joinWaitlistProgress = ViewBindings.findChildViewById(rootView, id);
      if (joinWaitlistProgress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.joinWaitlistToolbar;
      ParkoAppBar joinWaitlistToolbar = ViewBindings.findChildViewById(rootView, id);
      if (joinWaitlistToolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new WaitlistJoinActivityBinding((ConstraintLayout) rootView, actionContentContainer,
          joinWaitlistEmailInput, joinWaitlistInfoText, joinWaitlistProgress, joinWaitlistToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
