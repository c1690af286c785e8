/*
 * Binds the info_card layout: a RelativeLayout root with eight required children, two
 * ProgressButtonRounded buttons, a FlexboxLayout, a LinearLayout, a TextView, an ImageView, a
 * CustomFontTextView and a separator. inflate builds the tree and hands the root to bind. bind
 * finds the children in a fixed order and stops with a NullPointerException at the first ID it
 * cannot find. The separator is not stored as a bare view but wrapped in a nested
 * HorizontalSeparatorBinding, so callers reach it through infoCardSeparator.separatorView.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.CustomFontTextView;
import no.evralia.cardboard.view.ProgressButtonRounded;

public final class InfoCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressButtonRounded infoCardActionButton;

  @NonNull
  public final FlexboxLayout infoCardButtonContainer;

  @NonNull
  public final ProgressButtonRounded infoCardCloseButton;

  @NonNull
  public final TextView infoCardContent;

  @NonNull
  public final LinearLayout infoCardContentContainer;

  @NonNull
  public final ImageView infoCardImage;

  /**
   * Nested binding for the separator child. Its separatorView is the same view that was found
   * under the infoCardSeparator ID.
   */
  @NonNull
  public final HorizontalSeparatorBinding infoCardSeparator;

  @NonNull
  public final CustomFontTextView infoCardTitle;

  private InfoCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressButtonRounded infoCardActionButton,
      @NonNull FlexboxLayout infoCardButtonContainer,
      @NonNull ProgressButtonRounded infoCardCloseButton, @NonNull TextView infoCardContent,
      @NonNull LinearLayout infoCardContentContainer, @NonNull ImageView infoCardImage,
      @NonNull HorizontalSeparatorBinding infoCardSeparator,
      @NonNull CustomFontTextView infoCardTitle) {
    this.rootView = rootView;
    this.infoCardActionButton = infoCardActionButton;
    this.infoCardButtonContainer = infoCardButtonContainer;
    this.infoCardCloseButton = infoCardCloseButton;
    this.infoCardContent = infoCardContent;
    this.infoCardContentContainer = infoCardContentContainer;
    this.infoCardImage = infoCardImage;
    this.infoCardSeparator = infoCardSeparator;
    this.infoCardTitle = infoCardTitle;
  }

  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root, which bind casts to RelativeLayout,
    // while the parent only supplies layout params. Attaching is done by hand just below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The id variable is set before each search, so a break leaves it naming the missing view.
      // With several views missing, only the earliest in this order is reported.
      id = no.evralia.parko.fredrikstad.R.id.infoCardActionButton;
      ProgressButtonRounded infoCardActionButton = ViewBindings.findChildViewById(rootView, id);
      if (infoCardActionButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoCardButtonContainer;
      FlexboxLayout infoCardButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoCardButtonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoCardCloseButton;
      ProgressButtonRounded infoCardCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (infoCardCloseButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoCardContent;
      TextView infoCardContent = ViewBindings.findChildViewById(rootView, id);
      if (infoCardContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoCardContentContainer;
      LinearLayout infoCardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoCardContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoCardImage;
      ImageView infoCardImage = ViewBindings.findChildViewById(rootView, id);
      if (infoCardImage == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoCardSeparator;
      // Looked up as a plain View because it is only handed on to HorizontalSeparatorBinding.bind,
      // which takes a View.
      View infoCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (infoCardSeparator == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never sees a null view. It does
      // no further lookup and reuses this view as its separator.
      HorizontalSeparatorBinding binding_infoCardSeparator = HorizontalSeparatorBinding.bind(infoCardSeparator);

      id = no.evralia.parko.fredrikstad.R.id.infoCardTitle;
      CustomFontTextView infoCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoCardTitle == null) {
        break missingId;
      }

      return new InfoCardBinding((RelativeLayout) rootView, infoCardActionButton,
          infoCardButtonContainer, infoCardCloseButton, infoCardContent, infoCardContentContainer,
          infoCardImage, binding_infoCardSeparator, infoCardTitle);
    }
    // The message uses the resource's full name from getResourceName, in package:type/entry form,
    // rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
