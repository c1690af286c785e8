/*
 * Binds the verify-code screen, whose root is a ScrollView, to typed fields for its app name
 * label, its resend and submit buttons and its code input. inflate creates the layout and passes
 * the root to bind. bind looks up the four children in order and builds the binding only when
 * every one is found; otherwise it throws a NullPointerException naming the first missing ID.
 * getRoot returns the ScrollView.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ProgressButtonRounded;

public final class VerifyCodeBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView loginAppNameLabelView;

  @NonNull
  public final ProgressButtonRounded loginResendCode;

  @NonNull
  public final ProgressButtonRounded loginSubmitCode;

  @NonNull
  public final EditText loginVerifyCodeInputLayout;

  /**
   * Reachable only from bind, which checks each view before the call.
   */
  private VerifyCodeBinding(@NonNull ScrollView rootView,
      @NonNull TextView loginAppNameLabelView,
      @NonNull ProgressButtonRounded loginResendCode,
      @NonNull ProgressButtonRounded loginSubmitCode,
      @NonNull EditText loginVerifyCodeInputLayout) {
    this.rootView = rootView;
    this.loginAppNameLabelView = loginAppNameLabelView;
    this.loginResendCode = loginResendCode;
    this.loginSubmitCode = loginSubmitCode;
    this.loginVerifyCodeInputLayout = loginVerifyCodeInputLayout;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.verify_code, parent, false);
    // When true, parent must be non-null; inflating with attachToRoot false and adding here still
    // gives the root layout params from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup leaves id set to that lookup's ID, and the error path after
    // the block reports it.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.loginAppNameLabelView;
      TextView loginAppNameLabelView = ViewBindings.findChildViewById(rootView, id);
      if (loginAppNameLabelView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginResendCode;
      ProgressButtonRounded loginResendCode = ViewBindings.findChildViewById(rootView, id);
      if (loginResendCode == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginSubmitCode;
      ProgressButtonRounded loginSubmitCode = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitCode == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginVerifyCodeInputLayout;
      EditText loginVerifyCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginVerifyCodeInputLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new VerifyCodeBinding((ScrollView) rootView, loginAppNameLabelView, loginResendCode,
          loginSubmitCode, loginVerifyCodeInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
