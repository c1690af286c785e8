/*
 * Wraps a LinearLayout root that is itself the only bound view, exposing it as progressLayout
 * after an explicit null check; it offers bind only, with no inflate or getRoot.
 */
package no.evralia.cardboard.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ProgressLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progressLayout;

  private ProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view fills both fields; a root of another type throws ClassCastException at this
    // cast.
    LinearLayout progressLayout = (LinearLayout) rootView;

    return new ProgressLayoutBinding((LinearLayout) rootView, progressLayout);
  }
}
