/*
 * Gives a dialog layout rooted in a ScrollView typed access to its title, content text, icon and
 * icon container, three BorderlessProgressButton actions and their row, and two progress bars.
 * Callers use one of two inflate methods or bind an existing view; every path ends in bind. bind
 * looks up the ten children one at a time and returns only when all are present. getRoot exposes
 * the ScrollView so the caller can place the whole layout.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.BorderlessProgressButton;

public final class ParkoDialogBinding {
  /**
   * The view passed to bind, returned by getRoot; unlike the other fields it is not found by id
   * but cast from the bound view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final LinearLayout parkoDialogButtonsContainer;

  @NonNull
  public final TextView parkoDialogContent;

  @NonNull
  public final ImageView parkoDialogIcon;

  @NonNull
  public final TextView parkoDialogTitle;

  /**
   * The negative, neutral and positive actions share one custom button type. The lookup's generic
   * result is cast on assignment in bind, so a layout with a different widget class under any of
   * these ids fails there with ClassCastException.
   */
  @NonNull
  public final BorderlessProgressButton parkoNegativeButton;

  @NonNull
  public final BorderlessProgressButton parkoNeutralButton;

  @NonNull
  public final BorderlessProgressButton parkoPositiveButton;

  /**
   * A separate ProgressBar from dialogProgress, resolved from its own id; the two can be shown or
   * hidden independently.
   */
  @NonNull
  public final ProgressBar topProgressBar;

  private ParkoDialogBinding(@NonNull ScrollView rootView, @NonNull ProgressBar dialogProgress,
      @NonNull FrameLayout iconContainer, @NonNull LinearLayout parkoDialogButtonsContainer,
      @NonNull TextView parkoDialogContent, @NonNull ImageView parkoDialogIcon,
      @NonNull TextView parkoDialogTitle, @NonNull BorderlessProgressButton parkoNegativeButton,
      @NonNull BorderlessProgressButton parkoNeutralButton,
      @NonNull BorderlessProgressButton parkoPositiveButton,
      @NonNull ProgressBar topProgressBar) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.iconContainer = iconContainer;
    this.parkoDialogButtonsContainer = parkoDialogButtonsContainer;
    this.parkoDialogContent = parkoDialogContent;
    this.parkoDialogIcon = parkoDialogIcon;
    this.parkoDialogTitle = parkoDialogTitle;
    this.parkoNegativeButton = parkoNegativeButton;
    this.parkoNeutralButton = parkoNeutralButton;
    this.parkoPositiveButton = parkoPositiveButton;
    this.topProgressBar = topProgressBar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so bind receives the layout's own root rather than the parent,
    // even when attachToParent is true; the parent, if any, only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.parko_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkoDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order; when several views are missing, only the first one in
      // this order is reported.
      id = no.evralia.parko.fredrikstad.R.id.dialogProgress;
      ProgressBar dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoDialogButtonsContainer;
      LinearLayout parkoDialogButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkoDialogButtonsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoDialogContent;
      TextView parkoDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (parkoDialogContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoDialogIcon;
      ImageView parkoDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkoDialogIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoDialogTitle;
      TextView parkoDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkoDialogTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoNegativeButton;
      BorderlessProgressButton parkoNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (parkoNegativeButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoNeutralButton;
      BorderlessProgressButton parkoNeutralButton = ViewBindings.findChildViewById(rootView, id);
      if (parkoNeutralButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoPositiveButton;
      BorderlessProgressButton parkoPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (parkoPositiveButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.topProgressBar;
      ProgressBar topProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (topProgressBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the ScrollView cast throws if the root has
      // another type.
      return new ParkoDialogBinding((ScrollView) rootView, dialogProgress, iconContainer,
          parkoDialogButtonsContainer, parkoDialogContent, parkoDialogIcon, parkoDialogTitle,
          parkoNegativeButton, parkoNeutralButton, parkoPositiveButton, topProgressBar);
    }
    // id still holds the failed lookup. For example, if parkoNeutralButton is absent, the message
    // names that id, and the positive button and top progress bar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
