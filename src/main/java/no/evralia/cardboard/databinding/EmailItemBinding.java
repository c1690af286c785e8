/*
 * Binds the email_item layout, a LinearLayout row holding a single email text view, to a final
 * field. inflate creates the row and calls bind, and getRoot returns the row so it can be placed
 * in a list or parent. bind throws with the email id's resource name when that view is absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class EmailItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  private EmailItemBinding(@NonNull LinearLayout rootView, @NonNull TextView email) {
    this.rootView = rootView;
    this.email = email;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailItemBinding bind(@NonNull View rootView) {
    // With a single required child, bind checks it directly and needs no labelled block or id
    // variable.
    TextView email = ViewBindings.findChildViewById(rootView,
        no.evralia.parko.fredrikstad.R.id.email);
    // When the row has no email view, no binding is built and the exception names the email id in
    // package:type/entry form.
    if (email == null) {
      String missingId =
          rootView.getResources().getResourceName(no.evralia.parko.fredrikstad.R.id.email);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException after the email view
    // has already been found.
    return new EmailItemBinding(
        (LinearLayout) rootView,
        email
    );
  }
}
