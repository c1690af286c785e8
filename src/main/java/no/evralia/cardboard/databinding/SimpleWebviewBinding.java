/*
 * Binds the simple_webview layout, a CoordinatorLayout root with an AppBarLayout, a ParkoAppBar
 * toolbar, an ActionContentContainer and a NestedWebView, to typed final fields. Both inflate
 * overloads end in bind. bind finds the four children by ID in a fixed order and builds the
 * binding only when all are present; otherwise it throws with the first missing ID's resource
 * name.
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

public final class SimpleWebviewBinding {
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

  private SimpleWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionContentContainer actionContentContainer, @NonNull AppBarLayout appbarLayout,
      @NonNull ParkoAppBar toolbar, @NonNull NestedWebView webView) {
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
  public static SimpleWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived LayoutParams and no attaching; the root is returned on its
    // own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflation returns the layout root for bind; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.simple_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleWebviewBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and leaves id on the failed ID for the error
    // message.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      // The field appbarLayout is matched to resource ID appbar_layout, so the names differ.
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
      // The lookup is generic, so a view of another class under this ID throws ClassCastException
      // on assignment instead of yielding null.
      NestedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or the cast throws.
      return new SimpleWebviewBinding((CoordinatorLayout) rootView, actionContentContainer,
          appbarLayout, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
