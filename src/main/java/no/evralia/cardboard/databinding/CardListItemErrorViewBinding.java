/*
 * Binds the card_list_item_error_view layout, whose ScrollView root is itself one of the exposed
 * views. bind fetches the logo, header, image and sub-text children by ID and takes the container
 * straight from the root. It throws a NullPointerException naming the first ID not found.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class CardListItemErrorViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView customerLogoIcon;

  /**
   * Refers to the same ScrollView as rootView, so a change made through one is seen through the
   * other.
   */
  @NonNull
  public final ScrollView noProductsContainer;

  @NonNull
  public final TextView noProductsHeaderTextView;

  @NonNull
  public final ImageView noProductsImageView;

  @NonNull
  public final TextView noProductsSubTextView;

  private CardListItemErrorViewBinding(@NonNull ScrollView rootView,
      @NonNull ImageView customerLogoIcon, @NonNull ScrollView noProductsContainer,
      @NonNull TextView noProductsHeaderTextView, @NonNull ImageView noProductsImageView,
      @NonNull TextView noProductsSubTextView) {
    this.rootView = rootView;
    this.customerLogoIcon = customerLogoIcon;
    this.noProductsContainer = noProductsContainer;
    this.noProductsHeaderTextView = noProductsHeaderTextView;
    this.noProductsImageView = noProductsImageView;
    this.noProductsSubTextView = noProductsSubTextView;
  }

  @NonNull
  public static CardListItemErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added only when attachToParent is true, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.card_list_item_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemErrorViewBinding bind(@NonNull View rootView) {
    int id;
    // The first check that finds null breaks here, skipping all later lookups. id then names
    // exactly that view.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.customerLogoIcon;
      ImageView customerLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (customerLogoIcon == null) {
        break missingId;
      }

      // No lookup for the container: the ScrollView root is taken as the container itself, so id
      // is not updated and this step cannot trigger the missing-ID path. The cast still throws
      // ClassCastException for a root that is not a ScrollView.
      ScrollView noProductsContainer = (ScrollView) rootView;

      id = no.evralia.parko.fredrikstad.R.id.noProductsHeaderTextView;
      TextView noProductsHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (noProductsHeaderTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.noProductsImageView;
      ImageView noProductsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noProductsImageView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.noProductsSubTextView;
      TextView noProductsSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (noProductsSubTextView == null) {
        break missingId;
      }

      // rootView is cast a second time here, so both fields get the same object.
      return new CardListItemErrorViewBinding((ScrollView) rootView, customerLogoIcon,
          noProductsContainer, noProductsHeaderTextView, noProductsImageView,
          noProductsSubTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
