/*
 * Binds the service_message_card layout, a RelativeLayout root holding a card with title and
 * description text and an action and a close button in a flexbox container, to nine typed final
 * fields. inflate builds the tree and hands the root to bind. bind searches eight children by ID
 * in field order and takes the ninth, serviceMessageCard, from the root itself. The search stops
 * at the first missing ID and throws a NullPointerException naming it, so a constructed binding
 * has every field non-null.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.CustomFontTextView;
import no.evralia.cardboard.view.ProgressButtonRounded;

public final class ServiceMessageCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressButtonRounded actionButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ProgressButtonRounded closeButton;

  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final CustomFontTextView descriptionView;

  /**
   * Set from the cast root in bind, so it is the same object as rootView, not a separately found
   * child.
   */
  @NonNull
  public final RelativeLayout serviceMessageCard;

  @NonNull
  public final FlexboxLayout serviceMessageCardButtonContainer;

  @NonNull
  public final RelativeLayout serviceMessageContainer;

  @NonNull
  public final CustomFontTextView titleView;

  private ServiceMessageCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressButtonRounded actionButton, @NonNull CardView cardView,
      @NonNull ProgressButtonRounded closeButton, @NonNull LinearLayout contentWrapper,
      @NonNull CustomFontTextView descriptionView, @NonNull RelativeLayout serviceMessageCard,
      @NonNull FlexboxLayout serviceMessageCardButtonContainer,
      @NonNull RelativeLayout serviceMessageContainer, @NonNull CustomFontTextView titleView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.contentWrapper = contentWrapper;
    this.descriptionView = descriptionView;
    this.serviceMessageCard = serviceMessageCard;
    this.serviceMessageCardButtonContainer = serviceMessageCardButtonContainer;
    this.serviceMessageContainer = serviceMessageContainer;
    this.titleView = titleView;
  }

  @NonNull
  public static ServiceMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after a detached inflation so bind gets the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.service_message_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceMessageCardBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every search and keeps the failed ID after a break. Example: if
    // closeButton is missing, actionButton and card_view are already found, closeButton's ID stays
    // in id, and contentWrapper onward is never searched.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionButton;
      ProgressButtonRounded actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The field is cardView but the resource ID is card_view, so the two names differ when
      // matching against the layout.
      id = no.evralia.parko.fredrikstad.R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.closeButton;
      ProgressButtonRounded closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.contentWrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.descriptionView;
      CustomFontTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // No search here: the root is cast to RelativeLayout. No break follows before id is
      // reassigned, so the error path cannot report descriptionView's ID from this step.
      RelativeLayout serviceMessageCard = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.serviceMessageCardButtonContainer;
      FlexboxLayout serviceMessageCardButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceMessageCardButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.serviceMessageContainer;
      RelativeLayout serviceMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceMessageContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.titleView;
      CustomFontTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView goes in twice, as the private root and as serviceMessageCard; a root of another
      // type has already failed at the earlier cast.
      return new ServiceMessageCardBinding((RelativeLayout) rootView, actionButton, cardView,
          closeButton, contentWrapper, descriptionView, serviceMessageCard,
          serviceMessageCardButtonContainer, serviceMessageContainer, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
