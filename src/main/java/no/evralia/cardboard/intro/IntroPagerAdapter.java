/*
 * Serves the intro pages to a ViewPager. Each fragment added through addFragment takes the next
 * position, and getItem and getCount read that list.
 */
package no.evralia.cardboard.intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the intro page fragments, in the order they were added.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public IntroPagerAdapter(FragmentManager fragmentManager) {
        // Only the fragment on screen is moved to resumed, and the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Throws for a position beyond what was added, so pages must be added before the pager
        // asks for them.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
