/*
 * Binds the consent layout, a LinearLayout root holding a checkbox and a text view, to typed
 * fields. inflate inflates and optionally attaches the layout, then delegates to bind, which looks
 * up the two children by ID and throws NullPointerException naming the first one it cannot find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ConsentViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox consentCheckBox;

  /**
   * Same object as the root view; bind assigns the cast root here rather than looking up a child.
   */
  @NonNull
  public final LinearLayout consentLayout;

  @NonNull
  public final TextView consentText;

  private ConsentViewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox consentCheckBox,
      @NonNull LinearLayout consentLayout, @NonNull TextView consentText) {
    this.rootView = rootView;
    this.consentCheckBox = consentCheckBox;
    this.consentLayout = consentLayout;
    this.consentText = consentText;
  }

  @NonNull
  public static ConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consent_view, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.consentCheckBox;
      CheckBox consentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckBox == null) {
        break missingId;
      }

      // Needs no null check because it is the root itself; only the checkbox and text lookups can
      // break out.
      LinearLayout consentLayout = (LinearLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.consentText;
      TextView consentText = ViewBindings.findChildViewById(rootView, id);
      if (consentText == null) {
        break missingId;
      }

      return new ConsentViewBinding((LinearLayout) rootView, consentCheckBox, consentLayout,
          consentText);
    }
    // id still holds the last attempted lookup, so the message names whichever of the two children
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
