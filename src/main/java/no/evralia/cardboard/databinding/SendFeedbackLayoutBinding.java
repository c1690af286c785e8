/*
 * Binds the send_feedback_layout, a LinearLayout root holding a ParkoAppBar toolbar, so callers
 * reach the toolbar as a typed field and the root through getRoot. Both inflate overloads end in
 * bind, which throws a NullPointerException naming the toolbar ID if it is not found.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;

public final class SendFeedbackLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ParkoAppBar toolbar;

  private SendFeedbackLayoutBinding(@NonNull LinearLayout rootView, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout attributes have no parent to build LayoutParams from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps the returned root the layout's own rather than the parent; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.send_feedback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendFeedbackLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SendFeedbackLayoutBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
