/*
 * Wraps the how-it-works layout in a holder of seven typed child views plus the root. inflate
 * expands the layout, optionally adds it to a parent, and always hands the view to bind. bind
 * builds the holder only when every lookup succeeds, so callers get either all non-null fields or
 * a NullPointerException naming the first id that was not found.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ParkingAssistantHowItWorksActivityBinding {
  /**
   * Private, so callers reach the root only through getRoot; bind casts it to ConstraintLayout
   * before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final LottieAnimationView howItWorksAnimation;

  @NonNull
  public final TextView howParkingAssistantWorksTitleText;

  /**
   * The guidelines are required like any other view, so a layout without leftGuideline or
   * rightGuideline fails bind.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView paExplanationText;

  @NonNull
  public final TextView parkingAssistantDisclaimerText;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Only bind calls this, after null-checking every argument; the constructor stores each one
   * as-is.
   */
  private ParkingAssistantHowItWorksActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull LottieAnimationView howItWorksAnimation,
      @NonNull TextView howParkingAssistantWorksTitleText, @NonNull Guideline leftGuideline,
      @NonNull TextView paExplanationText, @NonNull TextView parkingAssistantDisclaimerText,
      @NonNull Guideline rightGuideline) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.howItWorksAnimation = howItWorksAnimation;
    this.howParkingAssistantWorksTitleText = howParkingAssistantWorksTitleText;
    this.leftGuideline = leftGuideline;
    this.paExplanationText = paExplanationText;
    this.parkingAssistantDisclaimerText = parkingAssistantDisclaimerText;
    this.rightGuideline = rightGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingAssistantHowItWorksActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the parent.addView branch below is never taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingAssistantHowItWorksActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflate would return the parent rather than the new root when
    // attaching, and bind needs the root itself.
    View root = inflater.inflate(R.layout.parking_assistant_how_it_works_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingAssistantHowItWorksActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Ids come from the R of the app package, while the layout comes from
      // no.evralia.cardboard.R; both must name the same views or the lookups fail.
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      // findChildViewById searches below rootView, not rootView itself, and returns null on a
      // miss. The generic result is cast on assignment, so a view of another class throws
      // ClassCastException here.
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.howItWorksAnimation;
      LottieAnimationView howItWorksAnimation = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksAnimation == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.howParkingAssistantWorksTitleText;
      TextView howParkingAssistantWorksTitleText = ViewBindings.findChildViewById(rootView, id);
      if (howParkingAssistantWorksTitleText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paExplanationText;
      TextView paExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (paExplanationText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingAssistantDisclaimerText;
      TextView parkingAssistantDisclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (parkingAssistantDisclaimerText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        // Lookups run in a fixed order. If both actionContentContainer and rightGuideline were
        // missing, only actionContentContainer would be reported.
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ParkingAssistantHowItWorksActivityBinding((ConstraintLayout) rootView,
          actionContentContainer, howItWorksAnimation, howParkingAssistantWorksTitleText,
          leftGuideline, paExplanationText, parkingAssistantDisclaimerText, rightGuideline);
    }
    // id still holds the value set just before the failed lookup, and getResourceName renders it
    // as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
