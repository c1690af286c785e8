/*
 * Binds one vehicle list row. inflate builds the row from its layout resource, and bind collects
 * the separator, delete button, icon, name and registration number views by id. The separator is
 * wrapped in its own nested binding instead of being stored as a raw view. The first absent view
 * stops the chain and is reported by resource name, and the row root must be a LinearLayout.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class VehicleListItemBinding {
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view found under the separator id, not the raw view itself.
   */
  public final HorizontalSeparatorBinding separator;

  public final ImageView vehicleListDeleteButton;

  public final ImageView vehicleListVehicleIcon;

  public final TextView vehicleListVehicleName;

  public final TextView vehicleListVehicleRegNumber;

  private VehicleListItemBinding(LinearLayout rootView,
      HorizontalSeparatorBinding separator,
      ImageView vehicleListDeleteButton, ImageView vehicleListVehicleIcon,
      TextView vehicleListVehicleName, TextView vehicleListVehicleRegNumber) {
    this.rootView = rootView;
    this.separator = separator;
    this.vehicleListDeleteButton = vehicleListDeleteButton;
    this.vehicleListVehicleIcon = vehicleListVehicleIcon;
    this.vehicleListVehicleName = vehicleListVehicleName;
    this.vehicleListVehicleRegNumber = vehicleListVehicleRegNumber;
  }

  public static VehicleListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and is added only when attachToParent is true. In that case
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.vehicle_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleListItemBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises surfaces
      // before a missing delete button or text view would be reported.
      HorizontalSeparatorBinding separatorBinding = HorizontalSeparatorBinding.bind(separator);

      id = no.evralia.parko.fredrikstad.R.id.vehicleListDeleteButton;
      ImageView vehicleListDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListDeleteButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleListVehicleIcon;
      ImageView vehicleListVehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListVehicleIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleListVehicleName;
      TextView vehicleListVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListVehicleName == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleListVehicleRegNumber;
      TextView vehicleListVehicleRegNumber = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListVehicleRegNumber == null) {
        break missingId;
      }

      // Stores the nested binding instead of the raw separator view. The cast here throws
      // ClassCastException if the row root is not a LinearLayout, but only after all five lookups
      // have succeeded.
      return new VehicleListItemBinding((LinearLayout) rootView, separatorBinding,
          vehicleListDeleteButton, vehicleListVehicleIcon, vehicleListVehicleName,
          vehicleListVehicleRegNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
