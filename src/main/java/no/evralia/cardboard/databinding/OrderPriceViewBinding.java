/*
 * Binds a price summary layout: label and text views for the price, the VAT and a first-term
 * price, plus a divider and a container for sub-product prices. inflate creates it, and bind finds
 * all eight children under a LinearLayout root in field order. The binding is built only when
 * every child is found, and the first absent id ends bind with a NullPointerException that names
 * it.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;

public final class OrderPriceViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstTermInfoLabel;

  @NonNull
  public final FlexboxLayout firstTermPriceLayout;

  @NonNull
  public final TextView firstTermPriceText;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView priceText;

  /**
   * Typed as plain View, so any widget class with this id is accepted, whereas the other fields
   * throw ClassCastException on a type mismatch.
   */
  @NonNull
  public final View subProductPriceDivider;

  @NonNull
  public final LinearLayout subProductPriceLayout;

  @NonNull
  public final TextView vatText;

  private OrderPriceViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstTermInfoLabel, @NonNull FlexboxLayout firstTermPriceLayout,
      @NonNull TextView firstTermPriceText, @NonNull TextView priceLabel,
      @NonNull TextView priceText, @NonNull View subProductPriceDivider,
      @NonNull LinearLayout subProductPriceLayout, @NonNull TextView vatText) {
    this.rootView = rootView;
    this.firstTermInfoLabel = firstTermInfoLabel;
    this.firstTermPriceLayout = firstTermPriceLayout;
    this.firstTermPriceText = firstTermPriceText;
    this.priceLabel = priceLabel;
    this.priceText = priceText;
    this.subProductPriceDivider = subProductPriceDivider;
    this.subProductPriceLayout = subProductPriceLayout;
    this.vatText = vatText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the LinearLayout root is returned; parent, if given, only supplies
    // LayoutParams until the manual attach below.
    View root = inflater.inflate(R.layout.order_price_view, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPriceViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      // Example: a layout with firstTermInfoLabel but no firstTermPriceLayout breaks at the second
      // check, leaving id at firstTermPriceLayout, and the later six views are never searched.
      id = no.evralia.parko.fredrikstad.R.id.firstTermInfoLabel;
      TextView firstTermInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstTermInfoLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.firstTermPriceLayout;
      FlexboxLayout firstTermPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTermPriceLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.firstTermPriceText;
      TextView firstTermPriceText = ViewBindings.findChildViewById(rootView, id);
      if (firstTermPriceText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.subProductPriceDivider;
      View subProductPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (subProductPriceDivider == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.subProductPriceLayout;
      LinearLayout subProductPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (subProductPriceLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vatText;
      TextView vatText = ViewBindings.findChildViewById(rootView, id);
      if (vatText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eight lookups succeed.
      return new OrderPriceViewBinding((LinearLayout) rootView, firstTermInfoLabel,
          firstTermPriceLayout, firstTermPriceText, priceLabel, priceText, subProductPriceDivider,
          subProductPriceLayout, vatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
