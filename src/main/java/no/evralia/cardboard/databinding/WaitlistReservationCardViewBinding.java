/*
 * Binds the waitlist reservation card layout: a ConstraintLayout holding a card header, body text,
 * a FlexboxLayout, and negative and positive ProgressButtonRounded buttons. inflate inflates the
 * layout and passes it to bind, which resolves each child by ID and builds the binding only when
 * all five are found. A missing view ends the lookups early and turns into a NullPointerException
 * naming its resource ID.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ProgressButtonRounded;
import no.evralia.cardboard.view.cards.ParkoCardHeaderView;

public final class WaitlistReservationCardViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexibleButtonsLayout;

  @NonNull
  public final TextView reservationBodyText;

  @NonNull
  public final ParkoCardHeaderView reservationHeader;

  @NonNull
  public final ProgressButtonRounded reservationNegativeButton;

  @NonNull
  public final ProgressButtonRounded reservationPositiveButton;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private WaitlistReservationCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexibleButtonsLayout, @NonNull TextView reservationBodyText,
      @NonNull ParkoCardHeaderView reservationHeader,
      @NonNull ProgressButtonRounded reservationNegativeButton,
      @NonNull ProgressButtonRounded reservationPositiveButton) {
    this.rootView = rootView;
    this.flexibleButtonsLayout = flexibleButtonsLayout;
    this.reservationBodyText = reservationBodyText;
    this.reservationHeader = reservationHeader;
    this.reservationNegativeButton = reservationNegativeButton;
    this.reservationPositiveButton = reservationPositiveButton;
  }

  @NonNull
  public static WaitlistReservationCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; the explicit add below
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.waitlist_reservation_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitlistReservationCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if both buttons are missing, the negative one is checked
    // first and is the one reported.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.flexibleButtonsLayout;
      FlexboxLayout flexibleButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexibleButtonsLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.reservationBodyText;
      TextView reservationBodyText = ViewBindings.findChildViewById(rootView, id);
      if (reservationBodyText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.reservationHeader;
      ParkoCardHeaderView reservationHeader = ViewBindings.findChildViewById(rootView, id);
      if (reservationHeader == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.reservationNegativeButton;
      ProgressButtonRounded reservationNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (reservationNegativeButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.reservationPositiveButton;
      ProgressButtonRounded reservationPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (reservationPositiveButton == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout root is a ConstraintLayout.
      return new WaitlistReservationCardViewBinding((ConstraintLayout) rootView,
          flexibleButtonsLayout, reservationBodyText, reservationHeader, reservationNegativeButton,
          reservationPositiveButton);
    }
    // getResourceName gives the full resource name of the failed ID, which the exception message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
