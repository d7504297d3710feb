package de.evrania.stundenrechner.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.evrania.stundenrechner.fragment.TutorialsListFragment;

/**
 * Pages of the tutorials screen; page 0 holds the tutorials list.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialsListFragment.newInstance(position, "Tutorials");
    }

    @Override
    public int getCount() {
        return 1;
    }
}
