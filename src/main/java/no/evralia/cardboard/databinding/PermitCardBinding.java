/*
 * Holds typed references to the views of the permit card layout, so callers can reach any child
 * without searching the tree again. A caller either inflates the layout through inflate, which can
 * add the root to the parent and then calls bind, or passes an inflated root straight to bind.
 * bind looks up each of the 23 child views under the root and builds a binding only when all of
 * them are found; otherwise it throws, naming the first missing id. The private constructor sets
 * every reference once, so a binding always describes one fixed view tree.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.main.product.permit.view.LabeledTextView;
import no.evralia.cardboard.view.PermitActionBikeDialogButton;
import no.evralia.cardboard.view.ProgressButtonRounded;
import no.evralia.cardboard.view.SlideToUnlockWidget;
import no.evralia.parko.fredrikstad.R;

/**
 * Helper class which allows view binding in both Java and Kotlin.
 * It directly holds all the view variables, allowing direct access to them.
 * This way, we can easily add listeners to the widgets, or change their properties etc.
 */
public final class PermitCardBinding {
  /**
   * Root of the bound tree; bind casts the root it is given to CardView, so the layout's top
   * element has to be a CardView or bind fails with a ClassCastException.
   */
  private final CardView rootView;

  /**
   * The six ProgressButtonRounded fields below are all required views; no field of an existing
   * binding can be null, because bind checks each one before construction.
   */
  public final ProgressButtonRounded activePermitCancelButton;

  public final ProgressButtonRounded activePermitDeleteButton;

  public final ProgressButtonRounded activePermitDialogButton;

  public final ProgressButtonRounded activePermitEditButton;

  public final ProgressButtonRounded activePermitRealtimeDialogButton;

  public final ProgressButtonRounded activePermitUpdatePaymentButton;

  /**
   * The seven LabeledTextView rows for the card's details are likewise required; any one missing
   * makes bind throw instead of returning a binding.
   */
  public final LabeledTextView permitBindingTimeDateText;

  public final LabeledTextView permitBusinessPayer;

  public final PermitActionBikeDialogButton permitCardBikeDialogButton;

  public final LabeledTextView permitCardBoatText;

  public final FlexboxLayout permitCardButtonsContainer;

  public final LinearLayout permitCardDetailsContainer;

  public final TextView permitCardErrorMessage;

  public final LinearLayout permitCardHeaderContainer;

  public final ImageView permitCardHeaderIcon;

  public final TextView permitCardHeaderSubTitle;

  public final TextView permitCardHeaderTitle;

  public final TextView permitCardScope;

  public final SlideToUnlockWidget permitCardUnlockButton;

  public final LabeledTextView permitCardVehicleText;

  public final LabeledTextView permitRenewsDateText;

  public final LabeledTextView permitValidFromDateText;

  public final LabeledTextView permitValidToDateText;

  /**
   * Private, so bind is the only way to create a binding, and every argument has passed its null
   * check first.
   */
  private PermitCardBinding(CardView rootView,
      ProgressButtonRounded activePermitCancelButton,
      ProgressButtonRounded activePermitDeleteButton,
      ProgressButtonRounded activePermitDialogButton,
      ProgressButtonRounded activePermitEditButton,
      ProgressButtonRounded activePermitRealtimeDialogButton,
      ProgressButtonRounded activePermitUpdatePaymentButton,
      LabeledTextView permitBindingTimeDateText,
      LabeledTextView permitBusinessPayer,
      PermitActionBikeDialogButton permitCardBikeDialogButton,
      LabeledTextView permitCardBoatText,
      FlexboxLayout permitCardButtonsContainer,
      LinearLayout permitCardDetailsContainer, TextView permitCardErrorMessage,
      LinearLayout permitCardHeaderContainer, ImageView permitCardHeaderIcon,
      TextView permitCardHeaderSubTitle, TextView permitCardHeaderTitle,
      TextView permitCardScope, SlideToUnlockWidget permitCardUnlockButton,
      LabeledTextView permitCardVehicleText,
      LabeledTextView permitRenewsDateText,
      LabeledTextView permitValidFromDateText,
      LabeledTextView permitValidToDateText) {
    this.rootView = rootView;
    this.activePermitCancelButton = activePermitCancelButton;
    this.activePermitDeleteButton = activePermitDeleteButton;
    this.activePermitDialogButton = activePermitDialogButton;
    this.activePermitEditButton = activePermitEditButton;
    this.activePermitRealtimeDialogButton = activePermitRealtimeDialogButton;
    this.activePermitUpdatePaymentButton = activePermitUpdatePaymentButton;
    this.permitBindingTimeDateText = permitBindingTimeDateText;
    this.permitBusinessPayer = permitBusinessPayer;
    this.permitCardBikeDialogButton = permitCardBikeDialogButton;
    this.permitCardBoatText = permitCardBoatText;
    this.permitCardButtonsContainer = permitCardButtonsContainer;
    this.permitCardDetailsContainer = permitCardDetailsContainer;
    this.permitCardErrorMessage = permitCardErrorMessage;
    this.permitCardHeaderContainer = permitCardHeaderContainer;
    this.permitCardHeaderIcon = permitCardHeaderIcon;
    this.permitCardHeaderSubTitle = permitCardHeaderSubTitle;
    this.permitCardHeaderTitle = permitCardHeaderTitle;
    this.permitCardScope = permitCardScope;
    this.permitCardUnlockButton = permitCardUnlockButton;
    this.permitCardVehicleText = permitCardVehicleText;
    this.permitRenewsDateText = permitRenewsDateText;
    this.permitValidFromDateText = permitValidFromDateText;
    this.permitValidToDateText = permitValidToDateText;
  }

  public static PermitCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent still supplies layout params, then adds the
    // view by hand below. The layout comes from the no.evralia.cardboard R class, while bind()
    // looks up ids in the no.evralia.parko.fredrikstad R class.
    View root = inflater.inflate(no.evralia.cardboard.R.layout.permit_card, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it; with false, parent may be null and the returned root stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a view is missing the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first missing view. For example, if permitCardScope
   * is absent, the 17 lookups before it succeed, id ends as R.id.permitCardScope and the exception
   * names that resource. Nothing is cached, so each call repeats all 23 lookups.
   */
  public static PermitCardBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: each failed check breaks out with id still holding the id that failed, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.activePermitCancelButton;
      ProgressButtonRounded activePermitCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (activePermitCancelButton == null) {
        break missingId;
      }

      id = R.id.activePermitDeleteButton;
      ProgressButtonRounded activePermitDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (activePermitDeleteButton == null) {
        break missingId;
      }

      id = R.id.activePermitDialogButton;
      ProgressButtonRounded activePermitDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (activePermitDialogButton == null) {
        break missingId;
      }

      id = R.id.activePermitEditButton;
      ProgressButtonRounded activePermitEditButton = ViewBindings.findChildViewById(rootView, id);
      if (activePermitEditButton == null) {
        break missingId;
      }

      id = R.id.activePermitRealtimeDialogButton;
      ProgressButtonRounded activePermitRealtimeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (activePermitRealtimeDialogButton == null) {
        break missingId;
      }

      id = R.id.activePermitUpdatePaymentButton;
      ProgressButtonRounded activePermitUpdatePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (activePermitUpdatePaymentButton == null) {
        break missingId;
      }

      id = R.id.permitBindingTimeDateText;
      LabeledTextView permitBindingTimeDateText = ViewBindings.findChildViewById(rootView, id);
      if (permitBindingTimeDateText == null) {
        break missingId;
      }

      id = R.id.permitBusinessPayer;
      LabeledTextView permitBusinessPayer = ViewBindings.findChildViewById(rootView, id);
      if (permitBusinessPayer == null) {
        break missingId;
      }

      id = R.id.permitCardBikeDialogButton;
      PermitActionBikeDialogButton permitCardBikeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (permitCardBikeDialogButton == null) {
        break missingId;
      }

      id = R.id.permitCardBoatText;
      LabeledTextView permitCardBoatText = ViewBindings.findChildViewById(rootView, id);
      if (permitCardBoatText == null) {
        break missingId;
      }

      id = R.id.permitCardButtonsContainer;
      FlexboxLayout permitCardButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permitCardButtonsContainer == null) {
        break missingId;
      }

      id = R.id.permitCardDetailsContainer;
      LinearLayout permitCardDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permitCardDetailsContainer == null) {
        break missingId;
      }

      id = R.id.permitCardErrorMessage;
      TextView permitCardErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (permitCardErrorMessage == null) {
        break missingId;
      }

      id = R.id.permitCardHeaderContainer;
      LinearLayout permitCardHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (permitCardHeaderContainer == null) {
        break missingId;
      }

      id = R.id.permitCardHeaderIcon;
      ImageView permitCardHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (permitCardHeaderIcon == null) {
        break missingId;
      }

      id = R.id.permitCardHeaderSubTitle;
      TextView permitCardHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (permitCardHeaderSubTitle == null) {
        break missingId;
      }

      id = R.id.permitCardHeaderTitle;
      TextView permitCardHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (permitCardHeaderTitle == null) {
        break missingId;
      }

      id = R.id.permitCardScope;
      TextView permitCardScope = ViewBindings.findChildViewById(rootView, id);
      if (permitCardScope == null) {
        break missingId;
      }

      id = R.id.permitCardUnlockButton;
      SlideToUnlockWidget permitCardUnlockButton = ViewBindings.findChildViewById(rootView, id);
      if (permitCardUnlockButton == null) {
        break missingId;
      }

      id = R.id.permitCardVehicleText;
      LabeledTextView permitCardVehicleText = ViewBindings.findChildViewById(rootView, id);
      if (permitCardVehicleText == null) {
        break missingId;
      }

      id = R.id.permitRenewsDateText;
      LabeledTextView permitRenewsDateText = ViewBindings.findChildViewById(rootView, id);
      if (permitRenewsDateText == null) {
        break missingId;
      }

      id = R.id.permitValidFromDateText;
      LabeledTextView permitValidFromDateText = ViewBindings.findChildViewById(rootView, id);
      if (permitValidFromDateText == null) {
        break missingId;
      }

      id = R.id.permitValidToDateText;
      LabeledTextView permitValidToDateText = ViewBindings.findChildViewById(rootView, id);
      if (permitValidToDateText == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the arguments follow the constructor's
      // parameter order, which matches the field order.
      return new PermitCardBinding((CardView) rootView, activePermitCancelButton,
          activePermitDeleteButton, activePermitDialogButton, activePermitEditButton,
          activePermitRealtimeDialogButton, activePermitUpdatePaymentButton,
          permitBindingTimeDateText, permitBusinessPayer, permitCardBikeDialogButton,
          permitCardBoatText, permitCardButtonsContainer, permitCardDetailsContainer,
          permitCardErrorMessage, permitCardHeaderContainer, permitCardHeaderIcon,
          permitCardHeaderSubTitle, permitCardHeaderTitle, permitCardScope, permitCardUnlockButton,
          permitCardVehicleText, permitRenewsDateText, permitValidFromDateText,
          permitValidToDateText);
    }
    // Converts the numeric id into its resource name, so the message names the view instead of a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null means callers never receive a partially bound card.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
