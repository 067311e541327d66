/*
 * Preference fragment whose view is the static about-us layout instead of a preference list.
 */
package com.dranevex.funymaster.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.funymaster.R;

public class AboutUsFragment extends android.preference.PreferenceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the framework adds the returned view to the container.
        return inflater.inflate(R.layout.layout_aboutus, container, false);
    }

}
