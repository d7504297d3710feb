/*
 * Shows a static About screen: the fragment only inflates the fragment_about layout, without
 * attaching it to the container, and keeps no state.
 */
package de.evrania.stundenrechner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.evrania.stundenrechner.R;

public class AboutFragment extends Fragment {
    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
