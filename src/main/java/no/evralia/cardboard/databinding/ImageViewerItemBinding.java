/*
 * Binds the image_viewer_item layout: a ConstraintLayout root with four required children, a
 * TextView, an ImageView, a ProgressBar and a plain View. inflate builds the tree and hands it to
 * bind, which checks the children one by one. bind either returns a binding holding all four or
 * throws a NullPointerException naming the first absent ID. getRoot returns the root that was
 * given to bind.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ImageViewerItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageFailedToLoadTextView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View squareView;

  private ImageViewerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imageFailedToLoadTextView, @NonNull ImageView ivImage,
      @NonNull ProgressBar progressBar, @NonNull View squareView) {
    this.rootView = rootView;
    this.imageFailedToLoadTextView = imageFailedToLoadTextView;
    this.ivImage = ivImage;
    this.progressBar = progressBar;
    this.squareView = squareView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that root is the layout's own root rather than the parent. Attaching,
    // when asked for, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.image_viewer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order. If both iv_image and square_view are missing, for example, the
      // error names only iv_image, the earlier one.
      id = no.evralia.parko.fredrikstad.R.id.imageFailedToLoadTextView;
      TextView imageFailedToLoadTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageFailedToLoadTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.square_view;
      View squareView = ViewBindings.findChildViewById(rootView, id);
      if (squareView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast throws ClassCastException when the
      // root is not a ConstraintLayout.
      return new ImageViewerItemBinding((ConstraintLayout) rootView, imageFailedToLoadTextView,
          ivImage, progressBar, squareView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
