/*
 * Binds the drawer_menu_item layout, a LinearLayout that serves as its own container and holds a
 * title and an included separator, to typed fields. inflate builds the tree and calls bind. bind
 * takes the container from the root, finds the title, and finds the separator view and wraps it in
 * HorizontalSeparatorBinding. It throws with the id of whichever lookup fails first.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class DrawerMenuItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerMenuContainer;

  @NonNull
  public final TextView drawerMenuTitle;

  @NonNull
  public final HorizontalSeparatorBinding separator;

  private DrawerMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerMenuContainer, @NonNull TextView drawerMenuTitle,
      @NonNull HorizontalSeparatorBinding separator) {
    this.rootView = rootView;
    this.drawerMenuContainer = drawerMenuContainer;
    this.drawerMenuTitle = drawerMenuTitle;
    this.separator = separator;
  }

  @NonNull
  public static DrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The container is the root itself, obtained by casting, so only the title and separator can
      // trigger the missing-id path.
      LinearLayout drawerMenuContainer = (LinearLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.drawerMenuTitle;
      TextView drawerMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenuTitle == null) {
        break missingId;
      }

      // The separator is fetched as a plain View because it is the root of an included layout
      // whose children are bound by a separate binding class.
      id = no.evralia.parko.fredrikstad.R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The included view is bound through HorizontalSeparatorBinding.bind, so its own required
      // children are resolved before this binding is built.
      HorizontalSeparatorBinding binding_separator = HorizontalSeparatorBinding.bind(separator);

      return new DrawerMenuItemBinding((LinearLayout) rootView, drawerMenuContainer, drawerMenuTitle,
          binding_separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
