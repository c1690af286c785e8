/*
 * Binds the unlock view layout. inflate builds the tree from the layout resource, and bind locates
 * the progress bar, the unlock view, the unlocked container and the patience text by id before
 * handing them to the constructor. Lookups run in a fixed order, and the first absent view ends
 * the search with a NullPointerException naming its resource. The root must be a LinearLayout, and
 * it is cast only after all four lookups succeed.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.UnlockView;

public final class UnlockViewBinding {
  /**
   * Root of the inflated layout, cast in bind; it is held privately with no accessor in this
   * class.
   */
  private final LinearLayout rootView;

  public final ProgressBar indeterminateBar;

  public final UnlockView unlockView;

  public final RelativeLayout unlockedView;

  public final TextView unlockingPatienceText;

  private UnlockViewBinding(LinearLayout rootView,
      ProgressBar indeterminateBar, UnlockView unlockView,
      RelativeLayout unlockedView, TextView unlockingPatienceText) {
    this.rootView = rootView;
    this.indeterminateBar = indeterminateBar;
    this.unlockView = unlockView;
    this.unlockedView = unlockedView;
    this.unlockingPatienceText = unlockingPatienceText;
  }

  public static UnlockViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. A true attachToParent then adds
    // the view through addView, so parent must be non-null whenever that flag is set.
    View root = inflater.inflate(R.layout.unlock_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnlockViewBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.indeterminateBar;
      ProgressBar indeterminateBar = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateBar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.unlockView;
      UnlockView unlockView = ViewBindings.findChildViewById(rootView, id);
      if (unlockView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.unlockedView;
      RelativeLayout unlockedView = ViewBindings.findChildViewById(rootView, id);
      if (unlockedView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.unlockingPatienceText;
      TextView unlockingPatienceText = ViewBindings.findChildViewById(rootView, id);
      if (unlockingPatienceText == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type throws ClassCastException only after
      // every child has been found.
      return new UnlockViewBinding((LinearLayout) rootView, indeterminateBar, unlockView,
          unlockedView, unlockingPatienceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
