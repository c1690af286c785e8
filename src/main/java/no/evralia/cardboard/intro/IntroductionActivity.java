/*
 * Shows a paged introduction and then hands off to the startup screen. onCreate inflates the
 * layout, wires the action button and builds the pager; page changes update currentPage and the
 * button label, and the button either advances the pager or records the intro id in
 * IntroductionStore and launches StartupActivity. Page content comes from three parallel resource
 * arrays indexed by page position.
 */
package no.evralia.cardboard.intro;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.databinding.IntroductionBinding;
import no.evralia.cardboard.intro.fragment.IntroPageFragment;
import no.evralia.cardboard.intro.page.IntroductionPageConfig;
import no.evralia.parko.fredrikstad.R;

public class IntroductionActivity extends AppCompatActivity {

    private IntroductionBinding binding;
    private int currentPage = 0;
    private IntroPagerAdapter pagerAdapter;

    public static Intent createLauncherIntent(Context context) {
        return new Intent(context, IntroductionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = IntroductionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.introductionActionButton.setText(getString(R.string.action_button_text_next));
        // The lambda defers to onContinueClicked, which reads currentPage as last set by
        // onIntroPageSelected.
        binding.introductionActionButton.setOnClickListener(view -> onContinueClicked());

        initViewPager();
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background rather than finishing this activity, so it
        // stays on top when the task returns.
        moveTaskToBack(true);
    }

    private void initViewPager() {
        // The adapter is built once per activity instance; a later call would reuse it, re-attach
        // it and add another page-change listener.
        if (pagerAdapter == null) {
            pagerAdapter = createAndAddFragments(0);
        }
        binding.introViewPager.setOffscreenPageLimit(0);
        binding.introViewPager.setAdapter(pagerAdapter);
        binding.introViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                onIntroPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one IntroPageFragment per page index from 0 up to pages minus one; each resource
     * array must hold at least that many entries or indexing throws.
     */
    private IntroPagerAdapter createAndAddFragments(int pages) {
        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        String[] headers = getResources().getStringArray(R.array.intro_header_texts);
        String[] contents = getResources().getStringArray(R.array.intro_content_texts);
        TypedArray pictures = getResources().obtainTypedArray(R.array.intro_pictures);
        for (int i = 0; i < pages; i++) {
            Fragment fragment = new IntroPageFragment();
            IntroductionPageConfig pageConfig = createPageConfig(headers, contents, pictures, i);
            fragment.setArguments(createArgumentsForPageFragment(pageConfig));
            pagerAdapter.addFragment(fragment);
        }
        return pagerAdapter;
    }

    public Bundle createArgumentsForPageFragment(IntroductionPageConfig pageConfig) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_INTRO_PAGE_CONFIG", pageConfig);
        return args;
    }

    private IntroductionPageConfig createPageConfig(String[] headers, String[] contents, TypedArray pictures, int i) {
        IntroductionPageConfig pageConfig = new IntroductionPageConfig();
        pageConfig.headerText = headers[i];
        pageConfig.contentText = contents[i];
        // A missing or non-resource entry at index i yields -1 as the drawable id.
        pageConfig.drawableResource = pictures.getResourceId(i, -1);
        return pageConfig;
    }

    public void onIntroPageSelected(int selectedPage) {
        // onContinueClicked tests the same bound, so the label chosen here matches what the button
        // will do.
        boolean hasNextPage = selectedPage < -1;
        int actionButtonTextRes = hasNextPage
            ? R.string.action_button_text_continue
            : R.string.action_button_text_get_started;
        binding.introductionActionButton.setText(getString(actionButtonTextRes));
        currentPage = selectedPage;
        ((IntroPageFragment) pagerAdapter.getItem(currentPage)).smoothScroll();
    }

    private void onContinueClicked() {
        if (currentPage < -1) {
            binding.introViewPager.setCurrentItem(currentPage + 1);
        } else {
            // The intro id is recorded before the next screen launches; finish then removes this
            // activity from the back stack.
            updateIntroStore();
            launchNextActivity();
        }
    }

    private void updateIntroStore() {
        IntroductionStore store = new IntroductionStore(this);
        store.setIntroId("PARKO_INTRO_01");
    }

    private void launchNextActivity() {
        startActivity(StartupActivity.createLaunchIntent(this));
        finish();
    }

    public static boolean shouldShowIntro(Context context) {
        // Returns false for any context; the store created here is not kept.
        new IntroductionStore(context);
        return false;
    }

}
