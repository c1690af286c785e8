/*
 * Binds the email_input_activity layout, whose CoordinatorLayout root holds an app bar with a
 * toolbar, an email text field inside a TextInputLayout with an icon, a list container with a
 * RecyclerView, a hint text and an action container. The one-argument inflate produces a detached
 * tree for use as a screen's content. The three-argument form passes the root to bind, which
 * resolves nine children in order and takes container from the root itself. getRoot then returns
 * that root to be shown.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class EmailInputActivityBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the same object as rootView, because bind assigns it by casting the root.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final ImageView emailIconView;

  @NonNull
  public final ConstraintLayout emailInputContainer;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final LinearLayout emailListContainer;

  @NonNull
  public final RecyclerView emailsRecyclerView;

  @NonNull
  public final ParkoAppBar toolbar;

  @NonNull
  public final TextView yellowHintView;

  private EmailInputActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionContentContainer actionContentContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout container, @NonNull AppCompatEditText emailEditText,
      @NonNull ImageView emailIconView, @NonNull ConstraintLayout emailInputContainer,
      @NonNull TextInputLayout emailInputLayout, @NonNull LinearLayout emailListContainer,
      @NonNull RecyclerView emailsRecyclerView, @NonNull ParkoAppBar toolbar,
      @NonNull TextView yellowHintView) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.emailEditText = emailEditText;
    this.emailIconView = emailIconView;
    this.emailInputContainer = emailInputContainer;
    this.emailInputLayout = emailInputLayout;
    this.emailListContainer = emailListContainer;
    this.emailsRecyclerView = emailsRecyclerView;
    this.toolbar = toolbar;
    this.yellowHintView = yellowHintView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so no layout params come from a parent and
   * addView is never reached.
   */
  @NonNull
  public static EmailInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the parent supply layout params, and attachment is
    // left to attachToParent; when that flag is true, parent must not be null.
    View root = inflater.inflate(R.layout.email_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailInputActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Views are looked up in the same order as the fields. Each id is assigned before its search,
    // so a break carries the first failing id; if emailEditText is present but emailIconView is
    // not, the message names emailIconView.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // container is the root itself and is taken by casting, so no lookup happens for it and id
      // still holds the app bar's id at this point.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.emailEditText;
      AppCompatEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emailIconView;
      ImageView emailIconView = ViewBindings.findChildViewById(rootView, id);
      if (emailIconView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emailInputContainer;
      ConstraintLayout emailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailInputContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emailListContainer;
      LinearLayout emailListContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailListContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emailsRecyclerView;
      RecyclerView emailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emailsRecyclerView == null) {
        break missingId;
      }

      // The toolbar is searched in the whole tree under the root, not only among its direct
      // children, so it is found even though it sits inside the app bar.
      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.yellowHintView;
      TextView yellowHintView = ViewBindings.findChildViewById(rootView, id);
      if (yellowHintView == null) {
        break missingId;
      }

      // Both rootView and container receive the same CoordinatorLayout, and the casts throw
      // ClassCastException if the root is of another type.
      return new EmailInputActivityBinding((CoordinatorLayout) rootView, actionContentContainer,
          appBarLayout, container, emailEditText, emailIconView, emailInputContainer,
          emailInputLayout, emailListContainer, emailsRecyclerView, toolbar, yellowHintView);
    }
    // The message carries the full resource name of the first missing view, and the exception
    // stops any partially built binding from being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
