/*
 * Holds direct references to the views of the vehicle picker layout, so callers need no repeated
 * lookups. inflate builds the layout from R.layout.vehicle_picker and passes its root to bind.
 * bind finds each required child by ID in a fixed order, wraps the included separator in its own
 * HorizontalSeparatorBinding and hands everything to the private constructor. If any lookup
 * returns null, bind stops at that view and throws a NullPointerException naming its resource, so
 * a binding either has every field set or is never created.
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

public final class VehiclePickerBinding {
  /**
   * Root of the inflated layout; it is the same object as vehiclePickerContainer, since bind casts
   * the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectVehicleArrowIcon;

  @NonNull
  public final ConstraintLayout selectVehicleContainer;

  @NonNull
  public final ImageView selectVehicleVehicleIcon;

  @NonNull
  public final ImageView selectedVehicleArrowIcon;

  @NonNull
  public final ImageView selectedVehicleClearIcon;

  @NonNull
  public final ConstraintLayout selectedVehicleContainer;

  @NonNull
  public final ImageView selectedVehicleVehicleIcon;

  /**
   * A binding for the included separator layout rather than a plain view; the separator's own
   * views are reached through its fields.
   */
  @NonNull
  public final HorizontalSeparatorBinding separator;

  @NonNull
  public final LinearLayout vehicleNameContainer;

  @NonNull
  public final TextView vehicleNameView;

  /**
   * Refers to the root view itself, not to a child found by ID.
   */
  @NonNull
  public final ConstraintLayout vehiclePickerContainer;

  @NonNull
  public final TextView vehiclePickerSelectVehicleView;

  @NonNull
  public final TextView vehicleRegNumberView;

  @NonNull
  public final LinearLayout yellowTextContainer;

  /**
   * Private, so instances come only from bind, which checks every argument for null before
   * calling.
   */
  private VehiclePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectVehicleArrowIcon, @NonNull ConstraintLayout selectVehicleContainer,
      @NonNull ImageView selectVehicleVehicleIcon, @NonNull ImageView selectedVehicleArrowIcon,
      @NonNull ImageView selectedVehicleClearIcon,
      @NonNull ConstraintLayout selectedVehicleContainer,
      @NonNull ImageView selectedVehicleVehicleIcon, @NonNull HorizontalSeparatorBinding separator,
      @NonNull LinearLayout vehicleNameContainer, @NonNull TextView vehicleNameView,
      @NonNull ConstraintLayout vehiclePickerContainer,
      @NonNull TextView vehiclePickerSelectVehicleView, @NonNull TextView vehicleRegNumberView,
      @NonNull LinearLayout yellowTextContainer) {
    this.rootView = rootView;
    this.selectVehicleArrowIcon = selectVehicleArrowIcon;
    this.selectVehicleContainer = selectVehicleContainer;
    this.selectVehicleVehicleIcon = selectVehicleVehicleIcon;
    this.selectedVehicleArrowIcon = selectedVehicleArrowIcon;
    this.selectedVehicleClearIcon = selectedVehicleClearIcon;
    this.selectedVehicleContainer = selectedVehicleContainer;
    this.selectedVehicleVehicleIcon = selectedVehicleVehicleIcon;
    this.separator = separator;
    this.vehicleNameContainer = vehicleNameContainer;
    this.vehicleNameView = vehicleNameView;
    this.vehiclePickerContainer = vehiclePickerContainer;
    this.vehiclePickerSelectVehicleView = vehiclePickerSelectVehicleView;
    this.vehicleRegNumberView = vehicleRegNumberView;
    this.yellowTextContainer = yellowTextContainer;
  }

  @NonNull
  public static VehiclePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view; any adding happens in the next step.
    View root = inflater.inflate(R.layout.vehicle_picker, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclePickerBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so when a lookup fails it still names the view that was
    // missing once the error is built below.
    int id;
    // Labelled block: any break jumps past the return to the error path, so only the first missing
    // view in this order is reported. For example, if both selectVehicleArrowIcon and
    // selectVehicleVehicleIcon are absent, only selectVehicleArrowIcon is named.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.selectVehicleArrowIcon;
      ImageView selectVehicleArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleArrowIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectVehicleContainer;
      ConstraintLayout selectVehicleContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectVehicleVehicleIcon;
      ImageView selectVehicleVehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleVehicleIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectedVehicleArrowIcon;
      ImageView selectedVehicleArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleArrowIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectedVehicleClearIcon;
      ImageView selectedVehicleClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleClearIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectedVehicleContainer;
      ConstraintLayout selectedVehicleContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.selectedVehicleVehicleIcon;
      ImageView selectedVehicleVehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleVehicleIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.separator;
      // Looked up as a plain View because this ID marks an included layout; the next step binds
      // its children and may throw for a view missing inside it.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      HorizontalSeparatorBinding binding_separator = HorizontalSeparatorBinding.bind(separator);

      id = no.evralia.parko.fredrikstad.R.id.vehicleNameContainer;
      LinearLayout vehicleNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleNameView;
      TextView vehicleNameView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameView == null) {
        break missingId;
      }

      // Cast with no lookup: if the root is not a ConstraintLayout, a ClassCastException is thrown
      // here, before the remaining lookups run.
      ConstraintLayout vehiclePickerContainer = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.vehiclePickerSelectVehicleView;
      TextView vehiclePickerSelectVehicleView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerSelectVehicleView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleRegNumberView;
      TextView vehicleRegNumberView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRegNumberView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.yellowTextContainer;
      LinearLayout yellowTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (yellowTextContainer == null) {
        break missingId;
      }

      return new VehiclePickerBinding((ConstraintLayout) rootView, selectVehicleArrowIcon,
          selectVehicleContainer, selectVehicleVehicleIcon, selectedVehicleArrowIcon,
          selectedVehicleClearIcon, selectedVehicleContainer, selectedVehicleVehicleIcon,
          binding_separator, vehicleNameContainer, vehicleNameView, vehiclePickerContainer,
          vehiclePickerSelectVehicleView, vehicleRegNumberView, yellowTextContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
