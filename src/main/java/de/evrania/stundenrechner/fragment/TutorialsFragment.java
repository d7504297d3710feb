package de.evrania.stundenrechner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.viewpager.widget.ViewPager;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Holds a ViewPager with tutorial pages. Each view gets a new pager on the current child fragment
 * manager, which is new again when the fragment is shown again after being removed.
 */
public class TutorialsFragment extends Fragment {
    public View view;
    private ArrayList<Integer> sendArray = new ArrayList<>();
    private FragmentPagerAdapter adapterViewPager;
    private ItemTouchHelper mItemTouchHelper;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tutorials, container, false);
        // Activity
        activity = getActivity();
        ViewPager vpPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The pages are nested fragments, so they belong to this fragment's child manager.
        adapterViewPager = new ViewPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        return view;
    }
}
