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
 * Holds a ViewPager with tutorial pages. The view is created once and kept on the fragment.
 */
public class TutorialsFragment extends Fragment {
    public View view;
    private ArrayList<Integer> sendArray = new ArrayList<>();
    private FragmentPagerAdapter adapterViewPager;
    private ItemTouchHelper mItemTouchHelper;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated once and reused afterwards
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tutorials, container, false);
            // Activity
            activity = getActivity();
            ViewPager vpPager = (ViewPager) view.findViewById(R.id.viewPager);
            // getFragmentManager is the fragment's own fragment manager, not its child fragment
            // manager.
            adapterViewPager = new ViewPagerAdapter(getFragmentManager());
            vpPager.setAdapter(adapterViewPager);
        }
        return view;
    }
}
