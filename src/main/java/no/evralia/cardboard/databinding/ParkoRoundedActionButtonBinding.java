/*
 * Binds the views of the rounded action button layout. inflate creates the layout without
 * attaching it, adds it to a parent only when asked, and hands the root to bind. bind looks up
 * each required child by id, in a fixed order, inside a labeled block, and stores them in final
 * fields. The first lookup that returns null leaves the block with id still holding that child's
 * id, which becomes a resource name in the thrown exception. The root must be a ConstraintLayout,
 * and it fills both rootView and parkoRoundedDrawableLayout.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParkoRoundedActionButtonBinding {
  @NotNull
  private final ConstraintLayout rootView;

  @NotNull
  public final View fifthRadial;

  @NotNull
  public final View firstRadial;

  @NotNull
  public final View fourthRadial;

  @NotNull
  public final LinearLayout parkoRoundedDrawableBackground;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NotNull
  public final ConstraintLayout parkoRoundedDrawableLayout;

  @NotNull
  public final ProgressBar roundedActionButtonProgress;

  @NotNull
  public final TextView roundedActionButtonTextView;

  @NotNull
  public final View secondRadial;

  @NotNull
  public final View sixthRadial;

  @NotNull
  public final View thirdRadial;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null.
   */
  private ParkoRoundedActionButtonBinding(@NotNull ConstraintLayout rootView,
      @NotNull View fifthRadial, @NotNull View firstRadial, @NotNull View fourthRadial,
      @NotNull LinearLayout parkoRoundedDrawableBackground,
      @NotNull ConstraintLayout parkoRoundedDrawableLayout,
      @NotNull ProgressBar roundedActionButtonProgress, @NotNull TextView roundedActionButtonTextView,
      @NotNull View secondRadial, @NotNull View sixthRadial, @NotNull View thirdRadial) {
    this.rootView = rootView;
    this.fifthRadial = fifthRadial;
    this.firstRadial = firstRadial;
    this.fourthRadial = fourthRadial;
    this.parkoRoundedDrawableBackground = parkoRoundedDrawableBackground;
    this.parkoRoundedDrawableLayout = parkoRoundedDrawableLayout;
    this.roundedActionButtonProgress = roundedActionButtonProgress;
    this.roundedActionButtonTextView = roundedActionButtonTextView;
    this.secondRadial = secondRadial;
    this.sixthRadial = sixthRadial;
    this.thirdRadial = thirdRadial;
  }

  @NotNull
  public static ParkoRoundedActionButtonBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // and a non-null parent still supplies its layout parameters; the add happens below instead.
    View root = inflater.inflate(R.layout.parko_rounded_action_button, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ParkoRoundedActionButtonBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if fifthRadial and firstRadial are found but fourthRadial is not, the break leaves
    // id equal to R.id.fourthRadial and the exception names that view; the later views are never
    // searched.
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

      id = no.evralia.parko.fredrikstad.R.id.parkoRoundedDrawableBackground;
      LinearLayout parkoRoundedDrawableBackground = ViewBindings.findChildViewById(rootView, id);
      if (parkoRoundedDrawableBackground == null) {
        break missingId;
      }

      // This step needs no lookup, so it never changes id; it throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout parkoRoundedDrawableLayout = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.roundedActionButtonProgress;
      ProgressBar roundedActionButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (roundedActionButtonProgress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.roundedActionButtonTextView;
      TextView roundedActionButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (roundedActionButtonTextView == null) {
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

      // Reached only when all nine lookups returned non-null views.
      return new ParkoRoundedActionButtonBinding((ConstraintLayout) rootView, fifthRadial,
          firstRadial, fourthRadial, parkoRoundedDrawableBackground, parkoRoundedDrawableLayout,
          roundedActionButtonProgress, roundedActionButtonTextView, secondRadial, sixthRadial,
          thirdRadial);
    }
    // Runs only after a break, when id names the missing child; getResourceName turns that id into
    // the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException, so a caller that wants to catch a
    // layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
