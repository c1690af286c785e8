/*
 * Shows one introduction page. When the view is created, it reads a serialized page config from
 * the fragment arguments and fills an image area, a header and a body text, hiding any section
 * whose value is missing. The view binding exists only between onCreateView and onDestroyView, so
 * populateViews and smoothScroll depend on being called in that window. smoothScroll scrolls the
 * page down with an animation once layout has run.
 */
package no.evralia.cardboard.intro.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import no.evralia.cardboard.databinding.IntroductionPageLayoutBinding;
import no.evralia.cardboard.intro.page.IntroductionPageConfig;
import no.evralia.cardboard.utils.LayoutResizer;

public class IntroPageFragment extends Fragment {

    /**
     * Set in onCreateView and reset to null in onDestroyView, so any use outside that window finds
     * null.
     */
    private IntroductionPageLayoutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = IntroductionPageLayoutBinding.inflate(inflater, container, false);
        // The views are filled before the root is returned, so the page is complete the first time
        // it is shown.
        populateViews(getConfigFromArguments());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference stops the fragment from holding on to a view hierarchy that has
        // been destroyed while the fragment itself lives on.
        binding = null;
    }

    private IntroductionPageConfig getConfigFromArguments() {
        // requireArguments throws IllegalStateException if no arguments bundle was set. A missing
        // key returns null, and the field reads in populateViews would then fail.
        return (IntroductionPageConfig) requireArguments().getSerializable("EXTRA_INTRO_PAGE_CONFIG");
    }

    private void populateViews(IntroductionPageConfig config) {
        populatePictureSection(config);
        populateHeaderContentSection(config);
        populateBodyContent(config);
    }

    private void populatePictureSection(IntroductionPageConfig config) {
        // -1 means the page has no image; any other value is used as a drawable resource id.
        if (config.drawableResource != -1) {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), config.drawableResource);
            // The container is sized from the drawable before the drawable becomes its background.
            LayoutResizer.configureLinearLayoutDimensions(requireActivity(), binding.introductionBrandImageContainer, drawable);
            binding.introductionBrandImageContainer.setBackground(drawable);
        } else {
            binding.introductionBrandImageContainer.setVisibility(View.GONE);
        }
    }

    private void populateHeaderContentSection(IntroductionPageConfig config) {
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the header view
        // entirely.
        if (!TextUtils.isEmpty(config.headerText)) {
            binding.introductionHeaderContent.setText(config.headerText);
        } else {
            binding.introductionHeaderContent.setVisibility(View.GONE);
        }
    }

    private void populateBodyContent(IntroductionPageConfig config) {
        if (!TextUtils.isEmpty(config.contentText)) {
            binding.introductionBodyContent.setText(config.contentText);
        } else {
            binding.introductionBodyContent.setVisibility(View.GONE);
        }
    }

    public void smoothScroll() {
        // Call only while the view exists. post delays the work until the scroll view is laid out,
        // so getBottom returns its real position instead of 0.
        binding.introductionScrollView.post(() -> {
            View scrollView = binding.introductionScrollView;
            // The "scrollY" property maps to setScrollY. It animates from the current offset to
            // the scroll view's bottom coordinate over 2000 ms.
            ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getBottom())
                    .setDuration(2000)
                    .start();
        });
    }

}
