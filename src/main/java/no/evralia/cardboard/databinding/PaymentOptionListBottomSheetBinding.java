/*
 * Binds the payment option bottom sheet, including a nested binding for its add-option button.
 * bind finds addOptionButton first and wraps it with PaymentAddOptionButtonLayoutBinding.bind
 * before looking up the remaining six children, so that child must be a LinearLayout. The root,
 * cast to ConstraintLayout, fills both rootView and bottomSheetLayout. As in the other bindings,
 * the first failed lookup stops the search, and its id names the view in the thrown exception.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaymentOptionListBottomSheetBinding {
  @NotNull
  private final ConstraintLayout rootView;

  @NotNull
  public final PaymentAddOptionButtonLayoutBinding addOptionButton;

  /**
   * The same object as rootView and getRoot, because bind assigns the root to both.
   */
  @NotNull
  public final ConstraintLayout bottomSheetLayout;

  @NotNull
  public final TextView bottomSheetTitle;

  @NotNull
  public final Space bottomSpace;

  @NotNull
  public final ImageView closeButton;

  @NotNull
  public final LinearLayout paymentOptionGroupsContainer;

  @NotNull
  public final NestedScrollView scrollView;

  @NotNull
  public final Space space;

  private PaymentOptionListBottomSheetBinding(@NotNull ConstraintLayout rootView,
      @NotNull PaymentAddOptionButtonLayoutBinding addOptionButton,
      @NotNull ConstraintLayout bottomSheetLayout, @NotNull TextView bottomSheetTitle,
      @NotNull Space bottomSpace, @NotNull ImageView closeButton,
      @NotNull LinearLayout paymentOptionGroupsContainer, @NotNull NestedScrollView scrollView,
      @NotNull Space space) {
    this.rootView = rootView;
    this.addOptionButton = addOptionButton;
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetTitle = bottomSheetTitle;
    this.bottomSpace = bottomSpace;
    this.closeButton = closeButton;
    this.paymentOptionGroupsContainer = paymentOptionGroupsContainer;
    this.scrollView = scrollView;
    this.space = space;
  }

  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static PaymentOptionListBottomSheetBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching it so that the result is its own root; with
    // attachToParent true, parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.payment_option_list_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static PaymentOptionListBottomSheetBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if closeButton is absent, addOptionButton, bottomSheetTitle and bottomSpace are
    // found first, then the break leaves id at R.id.closeButton and the last two lookups are
    // skipped.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.addOptionButton;
      // Looked up as a plain View because the nested bind below checks its type.
      View addOptionButton = ViewBindings.findChildViewById(rootView, id);
      if (addOptionButton == null) {
        break missingId;
      }
      // The nested bind throws ClassCastException if the found view is not a LinearLayout; its
      // null check cannot fail here, because the break above already handled null.
      PaymentAddOptionButtonLayoutBinding binding_addOptionButton = PaymentAddOptionButtonLayoutBinding.bind(addOptionButton);

      // No lookup happens here, so id is unchanged; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout bottomSheetLayout = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.bottomSheetTitle;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentOptionGroupsContainer;
      LinearLayout paymentOptionGroupsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionGroupsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      return new PaymentOptionListBottomSheetBinding((ConstraintLayout) rootView,
          binding_addOptionButton, bottomSheetLayout, bottomSheetTitle, bottomSpace, closeButton,
          paymentOptionGroupsContainer, scrollView, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
