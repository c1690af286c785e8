/*
 * Binds the permit_action_dialog_button layout: a TextView, a LinearLayout and six plain Views
 * named as radials, all under a ConstraintLayout root. inflate builds the tree and passes its root
 * to bind, which looks up the eight children by id in a fixed order and stops at the first one
 * that is absent, throwing with its resource name. The radials are kept as untyped View, so
 * callers get only View methods on them.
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

public final class PermitActionDialogButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View fifthRadial;

  @NonNull
  public final View firstRadial;

  @NonNull
  public final View fourthRadial;

  @NonNull
  public final TextView permitActionDialogButton;

  @NonNull
  public final LinearLayout permitActionDialogDrawableBackground;

  @NonNull
  public final View secondRadial;

  @NonNull
  public final View sixthRadial;

  @NonNull
  public final View thirdRadial;

  private PermitActionDialogButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View fifthRadial, @NonNull View firstRadial, @NonNull View fourthRadial,
      @NonNull TextView permitActionDialogButton,
      @NonNull LinearLayout permitActionDialogDrawableBackground, @NonNull View secondRadial,
      @NonNull View sixthRadial, @NonNull View thirdRadial) {
    this.rootView = rootView;
    this.fifthRadial = fifthRadial;
    this.firstRadial = firstRadial;
    this.fourthRadial = fourthRadial;
    this.permitActionDialogButton = permitActionDialogButton;
    this.permitActionDialogDrawableBackground = permitActionDialogDrawableBackground;
    this.secondRadial = secondRadial;
    this.sixthRadial = sixthRadial;
    this.thirdRadial = thirdRadial;
  }

  @NonNull
  public static PermitActionDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the layout's own root as the
    // value passed to bind, since an attaching inflate would return the parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.permit_action_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermitActionDialogButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups go fifth, first and fourth radial, then the button and the background, then second,
    // sixth and third radial. If firstRadial and thirdRadial are both absent, the message names
    // firstRadial because it is checked earlier.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.fifthRadial;
      View fifthRadial = ViewBindings.findChildViewById(rootView, id);
      if (fifthRadial == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.firstRadial;
      View firstRadial = ViewBindings.findChildViewById(rootView, id);
      if (firstRadial == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.fourthRadial;
      View fourthRadial = ViewBindings.findChildViewById(rootView, id);
      if (fourthRadial == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.permitActionDialogButton;
      TextView permitActionDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (permitActionDialogButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.permitActionDialogDrawableBackground;
      LinearLayout permitActionDialogDrawableBackground = ViewBindings.findChildViewById(rootView, id);
      if (permitActionDialogDrawableBackground == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.secondRadial;
      View secondRadial = ViewBindings.findChildViewById(rootView, id);
      if (secondRadial == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.sixthRadial;
      View sixthRadial = ViewBindings.findChildViewById(rootView, id);
      if (sixthRadial == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.thirdRadial;
      View thirdRadial = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadial == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all eight lookups, so a root of another type passes
      // every id check and only then fails with ClassCastException.
      return new PermitActionDialogButtonBinding((ConstraintLayout) rootView, fifthRadial,
          firstRadial, fourthRadial, permitActionDialogButton, permitActionDialogDrawableBackground,
          secondRadial, sixthRadial, thirdRadial);
    }
    // id holds the lookup that found nothing, and getResourceName turns it into its full
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
