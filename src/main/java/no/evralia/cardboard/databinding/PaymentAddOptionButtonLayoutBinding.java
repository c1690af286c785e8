/*
 * Wraps a layout whose root is a LinearLayout and binds no child views;
 * PaymentOptionListBottomSheetBinding uses it for its addOptionButton child.
 */
package no.evralia.cardboard.databinding;

import android.view.View;
import android.widget.LinearLayout;

import org.jetbrains.annotations.NotNull;

public final class PaymentAddOptionButtonLayoutBinding {
  @NotNull
  private final LinearLayout rootView;

  private PaymentAddOptionButtonLayoutBinding(@NotNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NotNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static PaymentAddOptionButtonLayoutBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new PaymentAddOptionButtonLayoutBinding((LinearLayout) rootView);
  }
}
