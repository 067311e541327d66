package com.dranevex.funymaster.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

}
