/*
 * Binds a coordinator-layout screen whose single required child, content, is itself bound through
 * StartChargingContentBinding. Callers inflate or bind, then use getRoot for the top view and
 * content for the nested views.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class StartChargingBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final StartChargingContentBinding content;

  private StartChargingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StartChargingContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartChargingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.start_charging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartChargingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested bind throws its own exception if any of the content's required children is
      // missing, so a returned binding holds every view at both levels.
      StartChargingContentBinding binding_content = StartChargingContentBinding.bind(content);

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout.
      return new StartChargingBinding((CoordinatorLayout) rootView, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
