/*
 * Binds the countdown layout's views to typed fields. inflate builds the tree and hands its root
 * to bind, which casts the root to ConstraintLayout and looks up three children by id in order. It
 * stops at the first missing one and throws with its resource name; otherwise it builds the
 * binding, whose fields are then all non-null.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ActiveParkingCountdownViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind assigns the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout activeParkingCountdownLayout;

  @NonNull
  public final LinearLayout countdownAnimationBackground;

  @NonNull
  public final LinearLayout countdownAnimationView;

  @NonNull
  public final TextView countdownViewRemainingLabel;

  /**
   * Called only from bind once every lookup succeeded; the two LinearLayout parameters are
   * positional and must stay in matching order.
   */
  private ActiveParkingCountdownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activeParkingCountdownLayout,
      @NonNull LinearLayout countdownAnimationBackground,
      @NonNull LinearLayout countdownAnimationView,
      @NonNull TextView countdownViewRemainingLabel) {
    this.rootView = rootView;
    this.activeParkingCountdownLayout = activeParkingCountdownLayout;
    this.countdownAnimationBackground = countdownAnimationBackground;
    this.countdownAnimationView = countdownAnimationView;
    this.countdownViewRemainingLabel = countdownViewRemainingLabel;
  }

  @NonNull
  public static ActiveParkingCountdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters only; attaching happens below when asked, and
    // a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.active_parking_countdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveParkingCountdownViewBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if all children exist.
      ConstraintLayout activeParkingCountdownLayout = (ConstraintLayout) rootView;

      // Lookup order decides which id is reported when several views are missing; the first absent
      // one wins.
      id = no.evralia.parko.fredrikstad.R.id.countdownAnimationBackground;
      LinearLayout countdownAnimationBackground = ViewBindings.findChildViewById(rootView, id);
      if (countdownAnimationBackground == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.countdownAnimationView;
      LinearLayout countdownAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (countdownAnimationView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.countdownViewRemainingLabel;
      TextView countdownViewRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (countdownViewRemainingLabel == null) {
        break missingId;
      }

      return new ActiveParkingCountdownViewBinding((ConstraintLayout) rootView,
          activeParkingCountdownLayout, countdownAnimationBackground, countdownAnimationView,
          countdownViewRemainingLabel);
    }
    // id still holds the failed lookup's value, turned into a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
