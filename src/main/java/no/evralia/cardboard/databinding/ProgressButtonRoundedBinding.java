/*
 * Binds the progress_button_rounded layout into one holder: a LinearLayout root holding a
 * ProgressBar, a RelativeLayout and a TextView. inflate builds the view tree and passes it to
 * bind. bind resolves the three children by id in a fixed order; at the first miss it stops and
 * throws with that id's resource name. The constructor only stores the references, so every public
 * field of a returned binding points at a view from the same tree.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ProgressButtonRoundedBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar buttonProgressBar;

  @NonNull
  public final RelativeLayout progressButtonButton;

  @NonNull
  public final LinearLayout progressButtonLayout;

  @NonNull
  public final TextView progressButtonText;

  private ProgressButtonRoundedBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar buttonProgressBar, @NonNull RelativeLayout progressButtonButton,
      @NonNull LinearLayout progressButtonLayout, @NonNull TextView progressButtonText) {
    this.rootView = rootView;
    this.buttonProgressBar = buttonProgressBar;
    this.progressButtonButton = progressButtonButton;
    this.progressButtonLayout = progressButtonLayout;
    this.progressButtonText = progressButtonText;
  }

  @NonNull
  public static ProgressButtonRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params here; the view is added below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_button_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonRoundedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.buttonProgressBar;
      // The lookup order decides which id is reported when several are missing. The progress bar
      // is checked first, so a layout lacking both it and the text view reports buttonProgressBar.
      ProgressBar buttonProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgressBar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressButtonButton;
      RelativeLayout progressButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonButton == null) {
        break missingId;
      }

      // The root doubles as progressButtonLayout. This cast and the one in the constructor call
      // fail with ClassCastException if the root is another view type.
      LinearLayout progressButtonLayout = (LinearLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.progressButtonText;
      TextView progressButtonText = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonText == null) {
        break missingId;
      }

      return new ProgressButtonRoundedBinding((LinearLayout) rootView, buttonProgressBar,
          progressButtonButton, progressButtonLayout, progressButtonText);
    }
    // Builds the message from the full resource name of the id left by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
