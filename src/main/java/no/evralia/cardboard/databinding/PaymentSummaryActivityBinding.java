/*
 * Binds the payment_summary_activity layout into one object that holds eleven public fields plus
 * the private root. inflate builds the tree and passes its root to bind, which finds each child by
 * id in a fixed order, wraps the included progress view in its own ProgressLayoutBinding and
 * builds the instance. The first lookup that finds nothing ends the search and throws with that
 * id's name. The root must be a ConstraintLayout, and it is exposed both through getRoot and
 * through paymentSummaryFragmentLayout.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.payment.view.PaymentOptionView;
import no.evralia.cardboard.main.product.summary.ui.InputFieldContainerView;
import no.evralia.cardboard.main.product.summary.ui.OrderPriceView;
import no.evralia.cardboard.main.product.summary.ui.SelectPaymentOptionView;
import no.evralia.cardboard.view.ExpandableTextView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class PaymentSummaryActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer buttonContainer;

  @NonNull
  public final InputFieldContainerView inputFieldContainer;

  @NonNull
  public final OrderPriceView orderPriceView;

  /**
   * This is the same object as rootView: bind assigns the cast root here, not a child it looked
   * up.
   */
  @NonNull
  public final ConstraintLayout paymentSummaryFragmentLayout;

  @NonNull
  public final ExpandableTextView productDescription;

  @NonNull
  public final TextView productTitle;

  /**
   * A nested binding, not a View, built from the view whose id is progress.
   */
  @NonNull
  public final ProgressLayoutBinding progress;

  @NonNull
  public final LinearLayout selectPaymentContainer;

  @NonNull
  public final SelectPaymentOptionView selectPaymentOption;

  @NonNull
  public final PaymentOptionView selectedPaymentOption;

  @NonNull
  public final ParkoAppBar toolbar;

  private PaymentSummaryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer buttonContainer,
      @NonNull InputFieldContainerView inputFieldContainer, @NonNull OrderPriceView orderPriceView,
      @NonNull ConstraintLayout paymentSummaryFragmentLayout,
      @NonNull ExpandableTextView productDescription, @NonNull TextView productTitle,
      @NonNull ProgressLayoutBinding progress, @NonNull LinearLayout selectPaymentContainer,
      @NonNull SelectPaymentOptionView selectPaymentOption,
      @NonNull PaymentOptionView selectedPaymentOption, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.inputFieldContainer = inputFieldContainer;
    this.orderPriceView = orderPriceView;
    this.paymentSummaryFragmentLayout = paymentSummaryFragmentLayout;
    this.productDescription = productDescription;
    this.productTitle = productTitle;
    this.progress = progress;
    this.selectPaymentContainer = selectPaymentContainer;
    this.selectPaymentOption = selectPaymentOption;
    this.selectedPaymentOption = selectedPaymentOption;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSummaryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the caller gets a detached tree and must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSummaryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with attachToRoot false, because an attaching
    // inflate returns the parent instead of this layout's root, which bind must receive.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_summary_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSummaryActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.buttonContainer;
      ActionContentContainer buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.inputFieldContainer;
      InputFieldContainerView inputFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.orderPriceView;
      OrderPriceView orderPriceView = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceView == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException before the later ids are checked, and none of
      // them can be reported as missing.
      ConstraintLayout paymentSummaryFragmentLayout = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.productDescription;
      ExpandableTextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progress;
      // Looked up as a plain View because its contents are bound by ProgressLayoutBinding.bind on
      // the next step.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Any checks that ProgressLayoutBinding.bind makes on the progress subtree run before the
      // remaining lookups here.
      ProgressLayoutBinding binding_progress = ProgressLayoutBinding.bind(progress);

      id = no.evralia.parko.fredrikstad.R.id.selectPaymentContainer;
      LinearLayout selectPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectPaymentOption;
      SelectPaymentOptionView selectPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentOption == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectedPaymentOption;
      PaymentOptionView selectedPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentOption == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PaymentSummaryActivityBinding((ConstraintLayout) rootView, buttonContainer,
          inputFieldContainer, orderPriceView, paymentSummaryFragmentLayout, productDescription,
          productTitle, binding_progress, selectPaymentContainer, selectPaymentOption,
          selectedPaymentOption, toolbar);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // productTitle is absent, id is R.id.productTitle, and selectPaymentContainer and the ids
    // after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
