/*
 * Binds the views of a payment card. Unlike the other bindings here, inflate adds the layout's
 * content straight into the given parent and then binds that parent, so rootView is the caller's
 * container rather than a view created here. bind looks up ten required children by id, in a fixed
 * order, inside a labeled block. The first missing child ends the search, and its id becomes the
 * resource name in the exception message. The root is kept as a plain View, so it is never cast.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.CustomFontTextView;
import no.evralia.cardboard.view.PaymentOptionDefaultButton;
import no.evralia.cardboard.view.ProgressButtonRounded;

import org.jetbrains.annotations.NotNull;

public final class PaymentCardBinding {
  @NotNull
  private final View rootView;

  @NotNull
  public final LinearLayout paymentCardButtonContainer;

  @NotNull
  public final CustomFontTextView paymentCardCaptionView;

  @NotNull
  public final CardView paymentCardCardview;

  @NotNull
  public final ConstraintLayout paymentCardContentContainer;

  @NotNull
  public final PaymentOptionDefaultButton paymentCardDefaultButton;

  @NotNull
  public final ProgressButtonRounded paymentCardDeleteButton;

  @NotNull
  public final CustomFontTextView paymentCardExpiryDateTextView;

  @NotNull
  public final ImageView paymentCardIconImageView;

  @NotNull
  public final CustomFontTextView paymentCardProviderView;

  @NotNull
  public final TextView paymentCardUserNoteTextView;

  /**
   * Called only from bind, once all ten lookups have succeeded.
   */
  private PaymentCardBinding(@NotNull View rootView,
      @NotNull LinearLayout paymentCardButtonContainer,
      @NotNull CustomFontTextView paymentCardCaptionView, @NotNull CardView paymentCardCardview,
      @NotNull ConstraintLayout paymentCardContentContainer,
      @NotNull PaymentOptionDefaultButton paymentCardDefaultButton,
      @NotNull ProgressButtonRounded paymentCardDeleteButton,
      @NotNull CustomFontTextView paymentCardExpiryDateTextView,
      @NotNull ImageView paymentCardIconImageView, @NotNull CustomFontTextView paymentCardProviderView,
      @NotNull TextView paymentCardUserNoteTextView) {
    this.rootView = rootView;
    this.paymentCardButtonContainer = paymentCardButtonContainer;
    this.paymentCardCaptionView = paymentCardCaptionView;
    this.paymentCardCardview = paymentCardCardview;
    this.paymentCardContentContainer = paymentCardContentContainer;
    this.paymentCardDefaultButton = paymentCardDefaultButton;
    this.paymentCardDeleteButton = paymentCardDeleteButton;
    this.paymentCardExpiryDateTextView = paymentCardExpiryDateTextView;
    this.paymentCardIconImageView = paymentCardIconImageView;
    this.paymentCardProviderView = paymentCardProviderView;
    this.paymentCardUserNoteTextView = paymentCardUserNoteTextView;
  }

  @NotNull
  public static PaymentCardBinding inflate(@NotNull LayoutInflater inflater,
      @NotNull ViewGroup parent) {
    // parent is required because it becomes the root: the inflated content is attached to it, and
    // bind then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the content to it; the return
    // value is not used because bind works on parent directly.
    inflater.inflate(R.layout.payment_card, parent);
    return bind(parent);
  }

  @NotNull
  public static PaymentCardBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: on a root holding every child except paymentCardDeleteButton, the five earlier
    // lookups succeed, the break leaves id at R.id.paymentCardDeleteButton, and the remaining four
    // are skipped.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.paymentCardButtonContainer;
      LinearLayout paymentCardButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardCaptionView;
      CustomFontTextView paymentCardCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardCaptionView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardCardview;
      CardView paymentCardCardview = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardCardview == null) {
        break missingId;
      }

      // The resource id is spelled payment_card_content_container, unlike the field it fills, so
      // renaming that layout id must be mirrored on this line.
      id = no.evralia.parko.fredrikstad.R.id.payment_card_content_container;
      ConstraintLayout paymentCardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardDefaultButton;
      // findChildViewById is generic, and its result is cast to the declared type on assignment; a
      // view with this id but another class fails with ClassCastException rather than the
      // missing-view error.
      PaymentOptionDefaultButton paymentCardDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDefaultButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardDeleteButton;
      ProgressButtonRounded paymentCardDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDeleteButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardExpiryDateTextView;
      CustomFontTextView paymentCardExpiryDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardExpiryDateTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardIconImageView;
      ImageView paymentCardIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardIconImageView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardProviderView;
      CustomFontTextView paymentCardProviderView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardProviderView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentCardUserNoteTextView;
      TextView paymentCardUserNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardUserNoteTextView == null) {
        break missingId;
      }

      return new PaymentCardBinding(rootView, paymentCardButtonContainer, paymentCardCaptionView,
          paymentCardCardview, paymentCardContentContainer, paymentCardDefaultButton,
          paymentCardDeleteButton, paymentCardExpiryDateTextView, paymentCardIconImageView,
          paymentCardProviderView, paymentCardUserNoteTextView);
    }
    // Reached only through a break, with id naming the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
