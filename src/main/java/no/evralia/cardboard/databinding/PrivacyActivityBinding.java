/*
 * Holds typed references to the privacy screen's root ConstraintLayout and three of its children.
 * inflate builds the layout and optionally attaches it to a parent. bind looks up each id in turn
 * and throws, naming the first id it could not find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class PrivacyActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final TextView privacyInfoText;

  @NonNull
  public final ParkoAppBar privacyToolbar;

  private PrivacyActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer, @NonNull TextView privacyInfoText,
      @NonNull ParkoAppBar privacyToolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.privacyInfoText = privacyInfoText;
    this.privacyToolbar = privacyToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that bind was given, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is false, so the root receives layout parameters
    // from it. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.privacy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return. id still holds the id that failed,
    // and that id becomes the error message.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.privacyInfoText;
      TextView privacyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (privacyInfoText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.privacyToolbar;
      ParkoAppBar privacyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (privacyToolbar == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the root view is not a ConstraintLayout.
      return new PrivacyActivityBinding((ConstraintLayout) rootView, actionContentContainer,
          privacyInfoText, privacyToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves the failed id to its resource name before throwing, so the message names the view
    // rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
