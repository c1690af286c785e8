/*
 * Binds the progress area's two custom child views, found by id under a ConstraintLayout root.
 * inflate builds the tree and passes the root to bind, which looks up the views in order and
 * throws with the first missing view's resource name. The root is cast only when the binding is
 * built.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.charging.active.card.InfiniteProgressView;
import no.evralia.cardboard.main.parking.active.ActiveParkingCountdownView;

public final class ActiveParkingProgressViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InfiniteProgressView activeParkingAutoparkProgressView;

  @NonNull
  public final ActiveParkingCountdownView activeParkingCountdownView;

  /**
   * Private; bind is the only caller, and only after both lookups returned non-null.
   */
  private ActiveParkingProgressViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull InfiniteProgressView activeParkingAutoparkProgressView,
      @NonNull ActiveParkingCountdownView activeParkingCountdownView) {
    this.rootView = rootView;
    this.activeParkingAutoparkProgressView = activeParkingAutoparkProgressView;
    this.activeParkingCountdownView = activeParkingCountdownView;
  }

  @NonNull
  public static ActiveParkingProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters without adding the view; the manual add below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.active_parking_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveParkingProgressViewBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // If this view is absent, the error names it and the countdown lookup never runs.
      id = no.evralia.parko.fredrikstad.R.id.activeParkingAutoparkProgressView;
      InfiniteProgressView activeParkingAutoparkProgressView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingAutoparkProgressView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingCountdownView;
      ActiveParkingCountdownView activeParkingCountdownView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingCountdownView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout passes both lookups
      // and then throws ClassCastException instead of the missing-view exception.
      return new ActiveParkingProgressViewBinding((ConstraintLayout) rootView,
          activeParkingAutoparkProgressView, activeParkingCountdownView);
    }
    // id holds the last id assigned before the break, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
