/*
 * Holds typed references to the views of the progress_button layout, a Button and a ProgressBar
 * inside a LinearLayout root. inflate creates the view tree and passes it to bind. bind looks up
 * each child by id and builds the holder only once every required view is found. If the layout
 * lacks either child, bind throws with the resource name of the first absent id, so callers get a
 * binding whose view fields are all non-null, or no binding at all.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ProgressButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressButtonRoot;

  private ProgressButtonBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressButtonRoot) {
    this.rootView = rootView;
    this.button = button;
    this.progressBar = progressBar;
    this.progressButtonRoot = progressButtonRoot;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root gets layout params from parent without being
    // added to it. Attaching happens below only when asked for, and then parent must be non-null.
    View root = inflater.inflate(R.layout.progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root view itself serves as progressButtonRoot; a root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout progressButtonRoot = (LinearLayout) rootView;

      return new ProgressButtonBinding((LinearLayout) rootView, button, progressBar,
          progressButtonRoot);
    }
    // Reached only through a break. id still holds the id whose lookup returned null, e.g.
    // progressBar when the button was found but the bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
