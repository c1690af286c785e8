/*
 * Binds one payment option list item whose root is a LinearLayout. inflate creates the item
 * without attaching it and adds it to parent only when asked. bind looks up five required children
 * by id and fails on the first absent one with a NullPointerException that names it.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaymentOptionListItemBinding {
  @NotNull
  private final LinearLayout rootView;

  @NotNull
  public final TextView body;

  @NotNull
  public final ImageView leftIcon;

  @NotNull
  public final FrameLayout rightButton;

  @NotNull
  public final TextView subText;

  @NotNull
  public final TextView title;

  /**
   * Only bind builds this, after all five lookups have returned non-null views.
   */
  private PaymentOptionListItemBinding(@NotNull LinearLayout rootView, @NotNull TextView body,
      @NotNull ImageView leftIcon, @NotNull FrameLayout rightButton, @NotNull TextView subText,
      @NotNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.leftIcon = leftIcon;
    this.rightButton = rightButton;
    this.subText = subText;
    this.title = title;
  }

  @NotNull
  public static PaymentOptionListItemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false makes the returned root the item itself; the explicit addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.payment_option_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static PaymentOptionListItemBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: a root lacking only subText passes body, leftIcon and rightButton, then breaks with
    // id at R.id.subText; title is never searched.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.rightButton;
      FrameLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.subText;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup, so a root of the wrong type with
      // all children present fails here with ClassCastException.
      return new PaymentOptionListItemBinding((LinearLayout) rootView, body, leftIcon, rightButton,
          subText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
