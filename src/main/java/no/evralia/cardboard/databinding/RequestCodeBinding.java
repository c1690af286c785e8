/*
 * Binds the request_code layout into one holder: a ScrollView holding a captcha view, app name
 * label, branded image, phone number field, rounded progress submit button, terms text with its
 * checkbox, and a Flexbox container. inflate builds the tree and calls bind. bind makes eight id
 * lookups in field order and constructs the binding only after the last one. A missing child stops
 * the walk and is reported by resource name in a NullPointerException, so all eight public fields
 * of a returned binding are non-null.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.login.captcha.CaptchaView;
import no.evralia.cardboard.view.ProgressButtonRounded;

public final class RequestCodeBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CaptchaView captchaView;

  @NonNull
  public final TextView loginAppNameLabel;

  @NonNull
  public final ImageView loginParkingIconBranded;

  @NonNull
  public final EditText loginPhoneNumber;

  @NonNull
  public final ProgressButtonRounded loginPhoneNumberSubmitButton;

  @NonNull
  public final TextView loginTerms;

  @NonNull
  public final CheckBox loginTermsCheckBox;

  @NonNull
  public final FlexboxLayout loginTermsContainer;

  private RequestCodeBinding(@NonNull ScrollView rootView, @NonNull CaptchaView captchaView,
      @NonNull TextView loginAppNameLabel, @NonNull ImageView loginParkingIconBranded,
      @NonNull EditText loginPhoneNumber,
      @NonNull ProgressButtonRounded loginPhoneNumberSubmitButton, @NonNull TextView loginTerms,
      @NonNull CheckBox loginTermsCheckBox, @NonNull FlexboxLayout loginTermsContainer) {
    this.rootView = rootView;
    this.captchaView = captchaView;
    this.loginAppNameLabel = loginAppNameLabel;
    this.loginParkingIconBranded = loginParkingIconBranded;
    this.loginPhoneNumber = loginPhoneNumber;
    this.loginPhoneNumberSubmitButton = loginPhoneNumberSubmitButton;
    this.loginTerms = loginTerms;
    this.loginTermsCheckBox = loginTermsCheckBox;
    this.loginTermsContainer = loginTermsContainer;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for the root's layout params. Attaching
    // happens below only when asked for, and then parent cannot be null.
    View root = inflater.inflate(R.layout.request_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.captcha_view;
      // Lookups run in field order. If, say, both loginPhoneNumber and loginTerms are absent, the
      // break happens at loginPhoneNumber and only that id appears in the message.
      CaptchaView captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginAppNameLabel;
      TextView loginAppNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginAppNameLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.login_parking_icon_branded;
      ImageView loginParkingIconBranded = ViewBindings.findChildViewById(rootView, id);
      if (loginParkingIconBranded == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginPhoneNumber;
      EditText loginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneNumber == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginPhoneNumberSubmitButton;
      // findChildViewById is generic, so the result is cast to ProgressButtonRounded at this
      // assignment. A view with this id but of another class fails with ClassCastException rather
      // than being reported as missing.
      ProgressButtonRounded loginPhoneNumberSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneNumberSubmitButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginTerms;
      TextView loginTerms = ViewBindings.findChildViewById(rootView, id);
      if (loginTerms == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginTermsCheckBox;
      CheckBox loginTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (loginTermsCheckBox == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.loginTermsContainer;
      FlexboxLayout loginTermsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginTermsContainer == null) {
        break missingId;
      }

      // The ScrollView cast is the last check; it runs only after all eight children were found.
      return new RequestCodeBinding((ScrollView) rootView, captchaView, loginAppNameLabel,
          loginParkingIconBranded, loginPhoneNumber, loginPhoneNumberSubmitButton, loginTerms,
          loginTermsCheckBox, loginTermsContainer);
    }
    // id still holds the value assigned by the step whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
