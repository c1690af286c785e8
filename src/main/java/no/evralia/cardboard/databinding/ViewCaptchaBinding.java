/*
 * Binds the captcha layout, a FrameLayout root that holds a WebView. bind casts the root, finds
 * the WebView by ID and throws a NullPointerException naming that ID when it is absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ViewCaptchaBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, exposed as a public field since this class has no getRoot.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final WebView webView;

  private ViewCaptchaBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.root = root;
    this.webView = webView;
  }

  @NonNull
  public static ViewCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCaptchaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before id is first assigned, so a root of the wrong type fails with
      // ClassCastException rather than reaching the missing-ID path.
      FrameLayout root = (FrameLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ViewCaptchaBinding((FrameLayout) rootView, root, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
