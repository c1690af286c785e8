/*
 * Binds the add_payment_option_activity layout into a typed holder whose root is a
 * CoordinatorLayout and whose four child views are found by ID in bind. Both inflate overloads end
 * in bind, so a layout lacking any of these IDs fails the same way at inflation time: a
 * NullPointerException naming the first ID not found.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.payment.add.NestedWebView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class AddPaymentOptionActivityBinding {
  /**
   * Returned by getRoot. The cast in bind makes a root that is not a CoordinatorLayout fail with
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ParkoAppBar toolbar;

  @NonNull
  public final NestedWebView webView;

  private AddPaymentOptionActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull AppBarLayout appbarLayout,
      @NonNull ParkoAppBar toolbar,
      @NonNull NestedWebView webView) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.appbarLayout = appbarLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentOptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaymentOptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout ID comes from the cardboard R class, while bind looks up child IDs from the
    // fredrikstad R class. The inflated tree must contain views carrying those IDs.
    View root = inflater.inflate(R.layout.add_payment_option_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentOptionActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still set to that
    // lookup's ID. Reaching the return means all four views were found.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      // The appbarLayout field is filled from the appbar_layout ID, so the field name and the
      // resource name are spelled differently.
      id = no.evralia.parko.fredrikstad.R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.webView;
      NestedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new AddPaymentOptionActivityBinding((CoordinatorLayout) rootView,
          actionContentContainer, appbarLayout, toolbar, webView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, giving a readable
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
