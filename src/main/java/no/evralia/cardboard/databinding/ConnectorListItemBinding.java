/*
 * Binds the connector list item layout, a RelativeLayout root, to seven typed view fields covering
 * an icon, title, subtitle, text container and status views. inflate inflates the layout using the
 * parent only for layout parameters, attaches it only when asked, and passes the root to bind.
 * bind resolves six children by ID in a fixed order, reuses the root itself for the content-root
 * field, and either returns a binding with every field set or throws NullPointerException naming
 * the first missing view.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ConnectorListItemBinding {
  /**
   * Kept privately; bind casts the root to RelativeLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chargingConnectorStatus;

  @NonNull
  public final ImageView connectorIcon;

  /**
   * Refers to the same object as rootView: bind assigns the root itself here instead of searching
   * for a child.
   */
  @NonNull
  public final RelativeLayout connectorListItemContentRoot;

  @NonNull
  public final TextView connectorListItemSubtitle;

  @NonNull
  public final RelativeLayout connectorListItemTextContainer;

  @NonNull
  public final TextView connectorListItemTitle;

  @NonNull
  public final TextView connectorStatusText;

  private ConnectorListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chargingConnectorStatus, @NonNull ImageView connectorIcon,
      @NonNull RelativeLayout connectorListItemContentRoot,
      @NonNull TextView connectorListItemSubtitle,
      @NonNull RelativeLayout connectorListItemTextContainer,
      @NonNull TextView connectorListItemTitle, @NonNull TextView connectorStatusText) {
    this.rootView = rootView;
    this.chargingConnectorStatus = chargingConnectorStatus;
    this.connectorIcon = connectorIcon;
    this.connectorListItemContentRoot = connectorListItemContentRoot;
    this.connectorListItemSubtitle = connectorListItemSubtitle;
    this.connectorListItemTextContainer = connectorListItemTextContainer;
    this.connectorListItemTitle = connectorListItemTitle;
    this.connectorStatusText = connectorStatusText;
  }

  @NonNull
  public static ConnectorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout rather than the parent, so bind
    // always receives the item's own root; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.connector_list_item, parent, false);
    // Precondition: attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectorListItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on a break it holds the ID of the child that was not found.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.chargingConnectorStatus;
      LinearLayout chargingConnectorStatus = ViewBindings.findChildViewById(rootView, id);
      if (chargingConnectorStatus == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.connectorIcon;
      ImageView connectorIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectorIcon == null) {
        break missingId;
      }

      // The root needs no lookup and no null check, so this step can never leave the block; it
      // only fails with ClassCastException if the root is not a RelativeLayout.
      RelativeLayout connectorListItemContentRoot = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.connector_list_item_subtitle;
      TextView connectorListItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (connectorListItemSubtitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.connector_list_item_text_container;
      RelativeLayout connectorListItemTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectorListItemTextContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.connector_list_item_title;
      TextView connectorListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectorListItemTitle == null) {
        break missingId;
      }

      // Last lookup; if only the status text is missing, id already holds connectorStatusText when
      // the block is left, so the error names that ID.
      id = no.evralia.parko.fredrikstad.R.id.connectorStatusText;
      TextView connectorStatusText = ViewBindings.findChildViewById(rootView, id);
      if (connectorStatusText == null) {
        break missingId;
      }

      return new ConnectorListItemBinding((RelativeLayout) rootView, chargingConnectorStatus,
          connectorIcon, connectorListItemContentRoot, connectorListItemSubtitle,
          connectorListItemTextContainer, connectorListItemTitle, connectorStatusText);
    }
    // Resolves the failing ID to its resource name for the message; an ID unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
