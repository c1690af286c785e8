/*
 * Binds the payment list screen, whose root is a CoordinatorLayout returned by getRoot. The
 * one-argument inflate delegates with no parent and no attaching. The three-argument form inflates
 * the layout without attaching it, adds the root to parent only when asked, and passes that root
 * to bind. bind finds seven required children by id in a fixed order. The first one not found
 * stops the lookups, and its resource name goes into a NullPointerException.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.NoContentView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaymentListBinding {
  @NotNull
  private final CoordinatorLayout rootView;

  @NotNull
  public final ActionContentContainer editStateActionContentContainer;

  @NotNull
  public final TextView infoAboutDefaultPaymentOption;

  @NotNull
  public final NoContentView noPaymentView;

  @NotNull
  public final ProgressBar paymentOptionListProgress;

  @NotNull
  public final RecyclerView paymentRecyclerView;

  @NotNull
  public final ActionContentContainer selectStateActionContentContainer;

  @NotNull
  public final ParkoAppBar toolbar;

  private PaymentListBinding(@NotNull CoordinatorLayout rootView,
      @NotNull ActionContentContainer editStateActionContentContainer,
      @NotNull TextView infoAboutDefaultPaymentOption, @NotNull NoContentView noPaymentView,
      @NotNull ProgressBar paymentOptionListProgress, @NotNull RecyclerView paymentRecyclerView,
      @NotNull ActionContentContainer selectStateActionContentContainer,
      @NotNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.editStateActionContentContainer = editStateActionContentContainer;
    this.infoAboutDefaultPaymentOption = infoAboutDefaultPaymentOption;
    this.noPaymentView = noPaymentView;
    this.paymentOptionListProgress = paymentOptionListProgress;
    this.paymentRecyclerView = paymentRecyclerView;
    this.selectStateActionContentContainer = selectStateActionContentContainer;
    this.toolbar = toolbar;
  }

  @NotNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static PaymentListBinding inflate(@NotNull LayoutInflater inflater) {
    // With a null parent, no parent supplies layout parameters for the root, and the false flag
    // keeps the addView branch from running on null.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static PaymentListBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false so that the result is the layout root; a non-null
    // parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.payment_list, parent, false);
    // attachToParent true with a null parent fails here, because parent is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static PaymentListBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if toolbar is the only missing child, all six earlier lookups run, id ends as
    // R.id.toolbar, and the exception names the toolbar's resource.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.editStateActionContentContainer;
      ActionContentContainer editStateActionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (editStateActionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.infoAboutDefaultPaymentOption;
      TextView infoAboutDefaultPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (infoAboutDefaultPaymentOption == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.noPaymentView;
      NoContentView noPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentOptionListProgress;
      ProgressBar paymentOptionListProgress = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionListProgress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paymentRecyclerView;
      RecyclerView paymentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentRecyclerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectStateActionContentContainer;
      ActionContentContainer selectStateActionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectStateActionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, so a root of another type passes every
      // lookup and then fails with ClassCastException.
      return new PaymentListBinding((CoordinatorLayout) rootView, editStateActionContentContainer,
          infoAboutDefaultPaymentOption, noPaymentView, paymentOptionListProgress,
          paymentRecyclerView, selectStateActionContentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
