/*
 * Wraps the introduction_page_layout layout, a ScrollView root with header and body text views and
 * two LinearLayout containers, in typed final fields. inflate builds the tree and passes it to
 * bind, which finds the four children in order and throws a NullPointerException naming the first
 * that is missing. The root itself fills a fifth field, so no lookup can fail for it.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class IntroductionPageLayoutBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView introductionBodyContent;

  @NonNull
  public final LinearLayout introductionBrandImageContainer;

  @NonNull
  public final LinearLayout introductionContentContainer;

  @NonNull
  public final TextView introductionHeaderContent;

  /**
   * Refers to the same ScrollView as getRoot; setting a property through either affects both.
   */
  @NonNull
  public final ScrollView introductionScrollView;

  private IntroductionPageLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView introductionBodyContent,
      @NonNull LinearLayout introductionBrandImageContainer,
      @NonNull LinearLayout introductionContentContainer,
      @NonNull TextView introductionHeaderContent,
      @NonNull ScrollView introductionScrollView) {
    this.rootView = rootView;
    this.introductionBodyContent = introductionBodyContent;
    this.introductionBrandImageContainer = introductionBrandImageContainer;
    this.introductionContentContainer = introductionContentContainer;
    this.introductionHeaderContent = introductionHeaderContent;
    this.introductionScrollView = introductionScrollView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The inflater always gets false for attaching, so parent only supplies layout parameters; the
   * root is added with addView afterwards, which needs a non-null parent.
   */
  @NonNull
  public static IntroductionPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.introduction_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroductionPageLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.introductionBodyContent;
      TextView introductionBodyContent = ViewBindings.findChildViewById(rootView, id);
      if (introductionBodyContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.introductionBrandImageContainer;
      LinearLayout introductionBrandImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (introductionBrandImageContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.introductionContentContainer;
      LinearLayout introductionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (introductionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.introductionHeaderContent;
      TextView introductionHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (introductionHeaderContent == null) {
        break missingId;
      }

      // Comes after the four lookups and is a cast rather than a search, so it never breaks out;
      // with all children present but a root that is not a ScrollView, ClassCastException is
      // thrown instead of the missing-view exception.
      ScrollView introductionScrollView = (ScrollView) rootView;

      return new IntroductionPageLayoutBinding((ScrollView) rootView, introductionBodyContent,
          introductionBrandImageContainer, introductionContentContainer, introductionHeaderContent,
          introductionScrollView);
    }
    // For example, an absent header view yields a message ending in id/introductionHeaderContent,
    // the name given by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
