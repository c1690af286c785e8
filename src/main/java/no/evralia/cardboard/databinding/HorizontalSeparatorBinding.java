/*
 * Wraps one view that is both the root and the separator, so bind does no child lookup. A null
 * root throws a NullPointerException with the message "rootView".
 */
package no.evralia.cardboard.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public final class HorizontalSeparatorBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View separatorView;

  private HorizontalSeparatorBinding(@NonNull View rootView, @NonNull View separatorView) {
    this.rootView = rootView;
    this.separatorView = separatorView;
  }

  @NonNull
  public static HorizontalSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View separatorView = (View) rootView;

    return new HorizontalSeparatorBinding((View) rootView, separatorView);
  }
}
