/*
 * Opens AboutUsActivity and checks two things. The action bar must show the about-us title, and
 * the container's first child must be a shown view group whose first text view holds the app name.
 */
package com.dranevex.funymaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.funymaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsAboutUsUnderItsTitle() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        // Runs the work posted during setup before the views are read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.pref_title_aboutus), activity.getActionBar().getTitle().toString());
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertTrue(content.isShown());
        assertEquals(activity.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
