/*
 * Holds typed references to the product configuration screen's RelativeLayout root and six of its
 * children. inflate builds the layout without attaching it, adds it to the parent when asked, and
 * hands the root to bind. bind resolves each child by id in a fixed order and stops at the first
 * id it cannot find, reporting that id in a NullPointerException. On success every field is
 * non-null.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ProductConfigurationActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final LinearLayout beaconWelcomeInformationContainer;

  @NonNull
  public final ImageView closeBeaconWelcomeMessageButton;

  @NonNull
  public final LinearLayout loadingScreen;

  @NonNull
  public final FrameLayout productPurchaseVariantDetailsFragmentContainer;

  @NonNull
  public final ParkoAppBar toolbar;

  private ProductConfigurationActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull LinearLayout beaconWelcomeInformationContainer,
      @NonNull ImageView closeBeaconWelcomeMessageButton, @NonNull LinearLayout loadingScreen,
      @NonNull FrameLayout productPurchaseVariantDetailsFragmentContainer,
      @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.beaconWelcomeInformationContainer = beaconWelcomeInformationContainer;
    this.closeBeaconWelcomeMessageButton = closeBeaconWelcomeMessageButton;
    this.loadingScreen = loadingScreen;
    this.productPurchaseVariantDetailsFragmentContainer = productPurchaseVariantDetailsFragmentContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that was passed to bind, already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ProductConfigurationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout parameters from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductConfigurationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout parameters from
    // that parent. Attaching happens only afterwards, through addView. A true attachToParent with
    // a null parent throws there.
    View root = inflater.inflate(R.layout.product_configuration_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductConfigurationActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to the statements after this labeled block. Because id is set just
    // before each search, the error always reports the lookup that failed, not a later one.
    missingId: {
      // The lookups run in this order, so when several ids are absent only the first one in the
      // order is reported.
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.beacon_welcome_information_container;
      LinearLayout beaconWelcomeInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (beaconWelcomeInformationContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.close_beacon_welcome_message_button;
      ImageView closeBeaconWelcomeMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeBeaconWelcomeMessageButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loading_screen;
      LinearLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.product_purchase_variant_details_fragment_container;
      FrameLayout productPurchaseVariantDetailsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (productPurchaseVariantDetailsFragmentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six children are found. A root of
      // another type fails here with a ClassCastException rather than the NullPointerException.
      return new ProductConfigurationActivityBinding((RelativeLayout) rootView,
          actionContentContainer, beaconWelcomeInformationContainer, closeBeaconWelcomeMessageButton,
          loadingScreen, productPurchaseVariantDetailsFragmentContainer, toolbar);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
