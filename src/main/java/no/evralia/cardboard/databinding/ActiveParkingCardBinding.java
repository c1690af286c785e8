/*
 * Binds the views of the active parking card layout to typed final fields, so callers reach each
 * widget without looking it up again. Callers either go through inflate, which builds the tree
 * from the layout and passes its root to bind, or call bind on a tree they already hold. bind
 * looks up each required child by id in a fixed order and stops at the first one that is absent,
 * throwing with that view's resource name. Only when every lookup succeeds does it call the
 * private constructor, so a returned binding has no null fields. The root view fills two fields:
 * the private root and the card view container.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parking.active.ActiveParkingProgressView;
import no.evralia.cardboard.view.ProgressButtonRounded;

/**
 * Instances come only from bind, because the constructor is private; every field is final and is
 * set once from the views bind found.
 */
public final class ActiveParkingCardBinding {
  /**
   * Root of the bound tree, cast to RelativeLayout in bind; it is the same object as
   * activeParkingCardCardViewContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null once bind returns, like every field below, because bind throws rather than build a
   * binding with a missing view.
   */
  @NonNull
  public final FlexboxLayout activeParkingButtonContainer;

  @NonNull
  public final CardView activeParkingCardCardView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is identical to rootView.
   */
  @NonNull
  public final RelativeLayout activeParkingCardCardViewContainer;

  @NonNull
  public final TextView activeParkingCardTitle;

  /**
   * Like the other ProgressButtonRounded fields, found by id in bind; a view with this id but of
   * another class makes the generic lookup's implicit cast throw ClassCastException instead of
   * yielding null.
   */
  @NonNull
  public final ProgressButtonRounded activeParkingChangeAgreementButton;

  @NonNull
  public final LinearLayout activeParkingContentView;

  @NonNull
  public final RelativeLayout activeParkingContentWrapper;

  @NonNull
  public final ProgressButtonRounded activeParkingEditButton;

  @NonNull
  public final TextView activeParkingExpiredView;

  @NonNull
  public final ProgressButtonRounded activeParkingExtendButton;

  @NonNull
  public final LinearLayout activeParkingHeaderTextContainer;

  @NonNull
  public final RelativeLayout activeParkingHeaderView;

  @NonNull
  public final ImageView activeParkingIcon;

  @NonNull
  public final ProgressButtonRounded activeParkingOpenDoorButton;

  @NonNull
  public final TextView activeParkingPriceContextInfoView;

  /**
   * A custom view type, so the layout must declare this class for this id or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ActiveParkingProgressView activeParkingProgressView;

  @NonNull
  public final ProgressButtonRounded activeParkingRemoveButton;

  @NonNull
  public final ProgressButtonRounded activeParkingStopButton;

  @NonNull
  public final TextView activeParkingSummaryView;

  @NonNull
  public final LinearLayout activeParkingSummaryViewsContainer;

  @NonNull
  public final TextView activeParkingTotalTimeView;

  @NonNull
  public final TextView activeParkingValidFromLabelView;

  @NonNull
  public final TextView activeParkingValidToLabelView;

  @NonNull
  public final TextView activeParkingVehicleNumber;

  @NonNull
  public final TextView activeParkingZoneInfoView;

  /**
   * Called only from bind, after every lookup has returned non-null. Arguments are positional, so
   * their order here must match the call in bind; swapping two views of the same type, such as two
   * TextViews, would still compile but bind the wrong widgets.
   */
  private ActiveParkingCardBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout activeParkingButtonContainer,
      @NonNull CardView activeParkingCardCardView,
      @NonNull RelativeLayout activeParkingCardCardViewContainer,
      @NonNull TextView activeParkingCardTitle,
      @NonNull ProgressButtonRounded activeParkingChangeAgreementButton,
      @NonNull LinearLayout activeParkingContentView,
      @NonNull RelativeLayout activeParkingContentWrapper,
      @NonNull ProgressButtonRounded activeParkingEditButton,
      @NonNull TextView activeParkingExpiredView,
      @NonNull ProgressButtonRounded activeParkingExtendButton,
      @NonNull LinearLayout activeParkingHeaderTextContainer,
      @NonNull RelativeLayout activeParkingHeaderView, @NonNull ImageView activeParkingIcon,
      @NonNull ProgressButtonRounded activeParkingOpenDoorButton,
      @NonNull TextView activeParkingPriceContextInfoView,
      @NonNull ActiveParkingProgressView activeParkingProgressView,
      @NonNull ProgressButtonRounded activeParkingRemoveButton,
      @NonNull ProgressButtonRounded activeParkingStopButton,
      @NonNull TextView activeParkingSummaryView,
      @NonNull LinearLayout activeParkingSummaryViewsContainer,
      @NonNull TextView activeParkingTotalTimeView,
      @NonNull TextView activeParkingValidFromLabelView,
      @NonNull TextView activeParkingValidToLabelView, @NonNull TextView activeParkingVehicleNumber,
      @NonNull TextView activeParkingZoneInfoView) {
    this.rootView = rootView;
    this.activeParkingButtonContainer = activeParkingButtonContainer;
    this.activeParkingCardCardView = activeParkingCardCardView;
    this.activeParkingCardCardViewContainer = activeParkingCardCardViewContainer;
    this.activeParkingCardTitle = activeParkingCardTitle;
    this.activeParkingChangeAgreementButton = activeParkingChangeAgreementButton;
    this.activeParkingContentView = activeParkingContentView;
    this.activeParkingContentWrapper = activeParkingContentWrapper;
    this.activeParkingEditButton = activeParkingEditButton;
    this.activeParkingExpiredView = activeParkingExpiredView;
    this.activeParkingExtendButton = activeParkingExtendButton;
    this.activeParkingHeaderTextContainer = activeParkingHeaderTextContainer;
    this.activeParkingHeaderView = activeParkingHeaderView;
    this.activeParkingIcon = activeParkingIcon;
    this.activeParkingOpenDoorButton = activeParkingOpenDoorButton;
    this.activeParkingPriceContextInfoView = activeParkingPriceContextInfoView;
    this.activeParkingProgressView = activeParkingProgressView;
    this.activeParkingRemoveButton = activeParkingRemoveButton;
    this.activeParkingStopButton = activeParkingStopButton;
    this.activeParkingSummaryView = activeParkingSummaryView;
    this.activeParkingSummaryViewsContainer = activeParkingSummaryViewsContainer;
    this.activeParkingTotalTimeView = activeParkingTotalTimeView;
    this.activeParkingValidFromLabelView = activeParkingValidFromLabelView;
    this.activeParkingValidToLabelView = activeParkingValidToLabelView;
    this.activeParkingVehicleNumber = activeParkingVehicleNumber;
    this.activeParkingZoneInfoView = activeParkingZoneInfoView;
  }

  /**
   * Inflates the layout, attaches it to parent if asked, then binds it.
   */
  @NonNull
  public static ActiveParkingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from
    // parent without adding the view; attaching is done separately below. With a null parent the
    // root gets no parent-derived layout parameters.
    View root = inflater.inflate(R.layout.active_parking_card, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException,
      // so callers that attach must pass a parent.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout and holds a descendant for every required id;
   * the result is built from those views and the root.
   */
  @NonNull
  public static ActiveParkingCardBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Breaking out skips the return and falls through to the error path with id still set to the
    // lookup that failed; the block cannot end normally because it ends in a return.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // named; with both the title and the zone info absent, the block is left at the title and id
      // holds the title's id.
      id = no.evralia.parko.fredrikstad.R.id.activeParkingButtonContainer;
      FlexboxLayout activeParkingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingCardCardView;
      CardView activeParkingCardCardView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingCardCardView == null) {
        break missingId;
      }

      // The root doubles as the container, so there is no id lookup or null check here; a root of
      // another class throws ClassCastException at this point, before any later lookup.
      RelativeLayout activeParkingCardCardViewContainer = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.activeParkingCardTitle;
      TextView activeParkingCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingCardTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingChangeAgreementButton;
      // Each lookup assigns id first, so that if the result is null the error path reports this id
      // and not the one before it.
      ProgressButtonRounded activeParkingChangeAgreementButton = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingChangeAgreementButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingContentView;
      LinearLayout activeParkingContentView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingContentView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingContentWrapper;
      RelativeLayout activeParkingContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingContentWrapper == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingEditButton;
      ProgressButtonRounded activeParkingEditButton = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingEditButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingExpiredView;
      TextView activeParkingExpiredView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingExpiredView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingExtendButton;
      ProgressButtonRounded activeParkingExtendButton = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingExtendButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingHeaderTextContainer;
      LinearLayout activeParkingHeaderTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingHeaderTextContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingHeaderView;
      RelativeLayout activeParkingHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingHeaderView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingIcon;
      ImageView activeParkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingOpenDoorButton;
      ProgressButtonRounded activeParkingOpenDoorButton = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingOpenDoorButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingPriceContextInfoView;
      TextView activeParkingPriceContextInfoView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingPriceContextInfoView == null) {
        break missingId;
      }

      // The custom progress view is found like the plain widgets; the generic lookup casts to
      // whatever type the variable declares.
      id = no.evralia.parko.fredrikstad.R.id.activeParkingProgressView;
      ActiveParkingProgressView activeParkingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingProgressView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingRemoveButton;
      ProgressButtonRounded activeParkingRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingRemoveButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingStopButton;
      ProgressButtonRounded activeParkingStopButton = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingStopButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingSummaryView;
      TextView activeParkingSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingSummaryView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingSummaryViewsContainer;
      LinearLayout activeParkingSummaryViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingSummaryViewsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingTotalTimeView;
      TextView activeParkingTotalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingTotalTimeView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingValidFromLabelView;
      TextView activeParkingValidFromLabelView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingValidFromLabelView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingValidToLabelView;
      TextView activeParkingValidToLabelView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingValidToLabelView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.activeParkingVehicleNumber;
      TextView activeParkingVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingVehicleNumber == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every value passed to the constructor below is
      // non-null.
      id = no.evralia.parko.fredrikstad.R.id.activeParkingZoneInfoView;
      TextView activeParkingZoneInfoView = ViewBindings.findChildViewById(rootView, id);
      if (activeParkingZoneInfoView == null) {
        break missingId;
      }

      // Casts the root again for the private field and passes the same object as the container
      // argument; the argument order mirrors the constructor's parameters.
      return new ActiveParkingCardBinding((RelativeLayout) rootView, activeParkingButtonContainer,
          activeParkingCardCardView, activeParkingCardCardViewContainer, activeParkingCardTitle,
          activeParkingChangeAgreementButton, activeParkingContentView, activeParkingContentWrapper,
          activeParkingEditButton, activeParkingExpiredView, activeParkingExtendButton,
          activeParkingHeaderTextContainer, activeParkingHeaderView, activeParkingIcon,
          activeParkingOpenDoorButton, activeParkingPriceContextInfoView,
          activeParkingProgressView, activeParkingRemoveButton, activeParkingStopButton,
          activeParkingSummaryView, activeParkingSummaryViewsContainer, activeParkingTotalTimeView,
          activeParkingValidFromLabelView, activeParkingValidToLabelView,
          activeParkingVehicleNumber, activeParkingZoneInfoView);
    }
    // id holds the last value set before the break, which is the missing view; getResourceName
    // turns it into a full resource name for the message, and itself throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a layout that lacks any required view ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
