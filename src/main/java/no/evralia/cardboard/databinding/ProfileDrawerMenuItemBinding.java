/*
 * Holds typed references to a drawer menu item's LinearLayout root, its text views, its content
 * and empty-state views, and a nested binding for an included separator. inflate builds the layout
 * and passes the root to bind. bind resolves each child by id in order and fails on the first
 * missing one with a NullPointerException that names it. The root is exposed twice, as the private
 * rootView and as drawerMenuContainer.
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
import no.evralia.cardboard.view.YellowTextView;

public final class ProfileDrawerMenuItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressNameView;

  @NonNull
  public final LinearLayout drawerMenuContainer;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final TextView postCodeAndCityView;

  @NonNull
  public final LinearLayout profileContent;

  @NonNull
  public final YellowTextView profileEmptyView;

  @NonNull
  public final TextView profileNameView;

  /**
   * Holds a binding object for the included separator layout rather than a plain view.
   */
  @NonNull
  public final HorizontalSeparatorBinding separator;

  /**
   * rootView and drawerMenuContainer receive the same object from bind.
   */
  private ProfileDrawerMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressNameView, @NonNull LinearLayout drawerMenuContainer,
      @NonNull TextView emailView, @NonNull TextView postCodeAndCityView,
      @NonNull LinearLayout profileContent, @NonNull YellowTextView profileEmptyView,
      @NonNull TextView profileNameView, @NonNull HorizontalSeparatorBinding separator) {
    this.rootView = rootView;
    this.addressNameView = addressNameView;
    this.drawerMenuContainer = drawerMenuContainer;
    this.emailView = emailView;
    this.postCodeAndCityView = postCodeAndCityView;
    this.profileContent = profileContent;
    this.profileEmptyView = profileEmptyView;
    this.profileNameView = profileNameView;
    this.separator = separator;
  }

  @NonNull
  public static ProfileDrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attachment happens only through addView. A true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.profile_drawer_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDrawerMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw. id keeps the value that was being
    // looked up, so the message names that view.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.addressNameView;
      TextView addressNameView = ViewBindings.findChildViewById(rootView, id);
      if (addressNameView == null) {
        break missingId;
      }

      // The root itself is this container, so no lookup is made. The cast runs before the later
      // lookups, so a root that is not a LinearLayout fails with a ClassCastException even if an
      // id below is also missing.
      LinearLayout drawerMenuContainer = (LinearLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.emailView;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.postCodeAndCityView;
      TextView postCodeAndCityView = ViewBindings.findChildViewById(rootView, id);
      if (postCodeAndCityView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.profileContent;
      LinearLayout profileContent = ViewBindings.findChildViewById(rootView, id);
      if (profileContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.profileEmptyView;
      YellowTextView profileEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (profileEmptyView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.profileNameView;
      TextView profileNameView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.separator;
      // The separator is found as a plain View because it is the root of an included layout.
      // HorizontalSeparatorBinding.bind then resolves that layout's own children.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates out of this method as it is, not through the
      // missingId path.
      HorizontalSeparatorBinding binding_separator = HorizontalSeparatorBinding.bind(separator);

      return new ProfileDrawerMenuItemBinding((LinearLayout) rootView, addressNameView,
          drawerMenuContainer, emailView, postCodeAndCityView, profileContent, profileEmptyView,
          profileNameView, binding_separator);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
