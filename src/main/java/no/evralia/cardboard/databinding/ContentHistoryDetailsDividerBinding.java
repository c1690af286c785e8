/*
 * Wraps a single divider view in a binding whose root and divider field are the same view, so bind
 * needs no child lookups.
 */
package no.evralia.cardboard.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public final class ContentHistoryDetailsDividerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  private ContentHistoryDetailsDividerBinding(@NonNull View rootView, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHistoryDetailsDividerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View divider = rootView;

    return new ContentHistoryDetailsDividerBinding(rootView, divider);
  }
}
