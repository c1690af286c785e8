/*
 * Binds the beacon_card layout: a LinearLayout root holding a CardView, two ProgressButtonRounded
 * buttons, a FlexboxLayout, text views and a separator. bind walks eight IDs in order, wrapping
 * the separator's view in a nested HorizontalSeparatorBinding. It either returns a binding with
 * all of them or throws a NullPointerException naming the first ID it did not find. Only the
 * three-argument inflate exists, and there is no getRoot accessor, so callers reach views through
 * the public fields.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.CustomFontTextView;
import no.evralia.cardboard.view.ProgressButtonRounded;

public final class BeaconCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressButtonRounded beaconCardActionButton;

  @NonNull
  public final FlexboxLayout beaconCardButtonContainer;

  @NonNull
  public final CardView beaconCardCardview;

  @NonNull
  public final ProgressButtonRounded beaconCardCloseButton;

  @NonNull
  public final TextView beaconCardContent;

  @NonNull
  public final LinearLayout beaconCardContentContainer;

  /**
   * Held as a nested binding built from the separator's view, not as the view itself.
   */
  @NonNull
  public final HorizontalSeparatorBinding beaconCardSeparator;

  @NonNull
  public final CustomFontTextView beaconCardTitle;

  private BeaconCardBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButtonRounded beaconCardActionButton,
      @NonNull FlexboxLayout beaconCardButtonContainer, @NonNull CardView beaconCardCardview,
      @NonNull ProgressButtonRounded beaconCardCloseButton, @NonNull TextView beaconCardContent,
      @NonNull LinearLayout beaconCardContentContainer,
      @NonNull HorizontalSeparatorBinding beaconCardSeparator,
      @NonNull CustomFontTextView beaconCardTitle) {
    this.rootView = rootView;
    this.beaconCardActionButton = beaconCardActionButton;
    this.beaconCardButtonContainer = beaconCardButtonContainer;
    this.beaconCardCardview = beaconCardCardview;
    this.beaconCardCloseButton = beaconCardCloseButton;
    this.beaconCardContent = beaconCardContent;
    this.beaconCardContentContainer = beaconCardContentContainer;
    this.beaconCardSeparator = beaconCardSeparator;
    this.beaconCardTitle = beaconCardTitle;
  }

  @NonNull
  public static BeaconCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the parent's layout
    // params while this method controls attachment. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.beacon_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeaconCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: action button, button container, card view, close button,
    // content, content container, separator, title. The first null breaks to the throw, so if both
    // content and title are missing, the error names beacon_card_content.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.beacon_card_action_button;
      ProgressButtonRounded beaconCardActionButton = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardActionButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_button_container;
      FlexboxLayout beaconCardButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_cardview;
      CardView beaconCardCardview = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardCardview == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_close_button;
      ProgressButtonRounded beaconCardCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardCloseButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_content;
      TextView beaconCardContent = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_content_container;
      LinearLayout beaconCardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_separator;
      // Found as a plain View because it is only used as the root handed to
      // HorizontalSeparatorBinding.bind.
      View beaconCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardSeparator == null) {
        break missingId;
      }
      // The separator is bound before the title lookup, so this nested bind runs even when the
      // title later turns out to be missing.
      HorizontalSeparatorBinding binding_beaconCardSeparator = HorizontalSeparatorBinding.bind(beaconCardSeparator);

      id = no.evralia.parko.fredrikstad.R.id.beacon_card_title;
      CustomFontTextView beaconCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise a ClassCastException escapes
      // instead of the NullPointerException.
      return new BeaconCardBinding((LinearLayout) rootView, beaconCardActionButton,
          beaconCardButtonContainer, beaconCardCardview, beaconCardCloseButton, beaconCardContent,
          beaconCardContentContainer, binding_beaconCardSeparator, beaconCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
