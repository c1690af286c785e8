/*
 * Binds the date_picker_layout layout, a ConstraintLayout with an availability text, calendar and
 * chevron icons, an inner LinearLayout container and an info button. inflate produces the tree and
 * hands it to bind. bind resolves the five children by id in declaration order and fills
 * datePickerLayout from the root itself. It returns the full binding or throws with the resource
 * name of the first child that is missing.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class DatePickerLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView datePickerAvailabilityText;

  @NonNull
  public final ImageView datePickerCalendarIcon;

  @NonNull
  public final ImageView datePickerChevron;

  @NonNull
  public final ConstraintLayout datePickerLayout;

  @NonNull
  public final LinearLayout datePickerViewContainer;

  @NonNull
  public final ImageView moreInfoBtn;

  private DatePickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView datePickerAvailabilityText, @NonNull ImageView datePickerCalendarIcon,
      @NonNull ImageView datePickerChevron, @NonNull ConstraintLayout datePickerLayout,
      @NonNull LinearLayout datePickerViewContainer, @NonNull ImageView moreInfoBtn) {
    this.rootView = rootView;
    this.datePickerAvailabilityText = datePickerAvailabilityText;
    this.datePickerCalendarIcon = datePickerCalendarIcon;
    this.datePickerChevron = datePickerChevron;
    this.datePickerLayout = datePickerLayout;
    this.datePickerViewContainer = datePickerViewContainer;
    this.moreInfoBtn = moreInfoBtn;
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView means attachment depends only on
    // attachToParent, and a null parent is allowed only when that flag is false.
    View root = inflater.inflate(R.layout.date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned just before each search, so after a break it identifies exactly the view
    // that was not found, for example datePickerChevron when both icons before it were located.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.datePickerAvailabilityText;
      TextView datePickerAvailabilityText = ViewBindings.findChildViewById(rootView, id);
      if (datePickerAvailabilityText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.datePickerCalendarIcon;
      ImageView datePickerCalendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (datePickerCalendarIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.datePickerChevron;
      ImageView datePickerChevron = ViewBindings.findChildViewById(rootView, id);
      if (datePickerChevron == null) {
        break missingId;
      }

      // datePickerLayout is the root view itself, taken by casting rather than by a child lookup,
      // so it can never send bind to the missing-id path.
      ConstraintLayout datePickerLayout = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.datePickerViewContainer;
      LinearLayout datePickerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (datePickerViewContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.moreInfoBtn;
      ImageView moreInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoBtn == null) {
        break missingId;
      }

      // rootView and datePickerLayout end up as the same ConstraintLayout object, and both casts
      // throw ClassCastException if the root has another type.
      return new DatePickerLayoutBinding((ConstraintLayout) rootView, datePickerAvailabilityText,
          datePickerCalendarIcon, datePickerChevron, datePickerLayout, datePickerViewContainer,
          moreInfoBtn);
    }
    // getResourceName yields the id in package:type/entry form for the message, and throws its own
    // NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
