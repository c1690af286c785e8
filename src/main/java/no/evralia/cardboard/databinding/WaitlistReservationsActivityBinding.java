/*
 * Holds typed references to the views of the waitlist reservations layout, built either by
 * inflating that layout or by binding a root view that is already inflated. Both inflate overloads
 * end in bind, which looks up each required child by ID and either builds the binding or throws
 * naming the first ID it could not find. Once built, the object only hands out the views through
 * its final public fields and getRoot, so it can be kept for the life of the screen.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class WaitlistReservationsActivityBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts whatever
   * root it is given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final TextView emptyReservationsBodyText;

  @NonNull
  public final ImageView emptyReservationsIcon;

  @NonNull
  public final TextView emptyReservationsTitleText;

  @NonNull
  public final ProgressBar loadReservationProgress;

  @NonNull
  public final ScrollView noReservationsView;

  @NonNull
  public final RecyclerView reservationsList;

  @NonNull
  public final ParkoAppBar waitlistToolbar;

  private WaitlistReservationsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull TextView emptyReservationsBodyText, @NonNull ImageView emptyReservationsIcon,
      @NonNull TextView emptyReservationsTitleText, @NonNull ProgressBar loadReservationProgress,
      @NonNull ScrollView noReservationsView, @NonNull RecyclerView reservationsList,
      @NonNull ParkoAppBar waitlistToolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.emptyReservationsBodyText = emptyReservationsBodyText;
    this.emptyReservationsIcon = emptyReservationsIcon;
    this.emptyReservationsTitleText = emptyReservationsTitleText;
    this.loadReservationProgress = loadReservationProgress;
    this.noReservationsView = noReservationsView;
    this.reservationsList = reservationsList;
    this.waitlistToolbar = waitlistToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitlistReservationsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitlistReservationsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout
    // root itself rather than the parent; the parent, if given, still supplies layout params for
    // that root.
    View root = inflater.inflate(R.layout.waitlist_reservations_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitlistReservationsActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any break out of this labelled block skips the return and falls through to the exception
    // below; the block is entered once, so lookups stop at the first missing view.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emptyReservationsBodyText;
      TextView emptyReservationsBodyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyReservationsBodyText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emptyReservationsIcon;
      ImageView emptyReservationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyReservationsIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.emptyReservationsTitleText;
      TextView emptyReservationsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptyReservationsTitleText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loadReservationProgress;
      ProgressBar loadReservationProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadReservationProgress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.noReservationsView;
      ScrollView noReservationsView = ViewBindings.findChildViewById(rootView, id);
      if (noReservationsView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.reservationsList;
      RecyclerView reservationsList = ViewBindings.findChildViewById(rootView, id);
      if (reservationsList == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.waitlistToolbar;
      ParkoAppBar waitlistToolbar = ViewBindings.findChildViewById(rootView, id);
      if (waitlistToolbar == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; another root type fails here
      // with a ClassCastException even when every child was found.
      return new WaitlistReservationsActivityBinding((ConstraintLayout) rootView,
          actionContentContainer, emptyReservationsBodyText, emptyReservationsIcon,
          emptyReservationsTitleText, loadReservationProgress, noReservationsView,
          reservationsList, waitlistToolbar);
    }
    // Turns the numeric ID into its resource name so the message shows which view was absent from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
