package com.dranevex.funymaster.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
