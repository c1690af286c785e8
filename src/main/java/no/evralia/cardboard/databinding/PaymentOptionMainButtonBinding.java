/*
 * Binds the views of the payment_option_main_button layout: inflate builds the view tree and
 * passes its root to bind, which looks up two ImageViews and a TextView by id and wraps them, with
 * the root, in a new instance. bind checks the ids in a fixed order and stops at the first view it
 * does not find, then throws with that id's resource name.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class PaymentOptionMainButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView defaultOptionCheck;

  @NonNull
  public final ImageView mainOptionIcon;

  @NonNull
  public final TextView mainOptionText;

  private PaymentOptionMainButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView defaultOptionCheck, @NonNull ImageView mainOptionIcon,
      @NonNull TextView mainOptionText) {
    this.rootView = rootView;
    this.defaultOptionCheck = defaultOptionCheck;
    this.mainOptionIcon = mainOptionIcon;
    this.mainOptionText = mainOptionText;
  }

  @NonNull
  public static PaymentOptionMainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToRoot false and then added by hand, because LayoutInflater
    // returns the parent rather than the new root when it attaches, and bind needs the layout's
    // own root. The parent still supplies layout params, and attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.payment_option_main_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionMainButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.default_option_check;
      ImageView defaultOptionCheck = ViewBindings.findChildViewById(rootView, id);
      if (defaultOptionCheck == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.main_option_icon;
      ImageView mainOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainOptionIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.main_option_text;
      TextView mainOptionText = ViewBindings.findChildViewById(rootView, id);
      if (mainOptionText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three lookups succeed, so a root of another
      // type throws ClassCastException instead of the missing-view message.
      return new PaymentOptionMainButtonBinding((ConstraintLayout) rootView, defaultOptionCheck,
          mainOptionIcon, mainOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
