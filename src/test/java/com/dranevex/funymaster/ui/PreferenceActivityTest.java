/*
 * Tests the settings screen: the version and cache-size titles, the rows that start other screens
 * or a share, and the night-mode brightness switch. launch registers the app package with
 * PackageStats holding a 2048-byte cache, sets up the activity and finds its PreferenceFragment.
 * tap then clicks a preference's list row as a user would. The FreeingPackageManager shadow is
 * installed for the whole class through @Config and answers a cache-clearing call at once, so the
 * screen can query the size again.
 */
package com.dranevex.funymaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.ListView;

import com.dranevex.funymaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreferenceActivityTest.FreeingPackageManager.class)
public class PreferenceActivityTest {

    /** Robolectric's freeStorageAndNotify does nothing; like the platform, this one reports back to the observer. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FreeingPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            try {
                // Reports success with a null package name, synchronously on the calling thread.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // onRemoveCompleted is declared to throw RemoteException; turning it into an
                // AssertionError fails the test.
                throw new AssertionError(e);
            }
        }
    }

    private PreferenceActivity activity;
    private PreferenceFragment fragment;
    private PackageStats stats;

    @Before
    public void launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Kept in a field because tests change cacheSize after launch and expect the next size
        // query to report the new value.
        stats = new PackageStats(pkg);
        stats.cacheSize = 2048;
        // Registers the package info, with activities and providers, together with these stats.
        shadowOf(pm).addPackage(pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS), stats);
        activity = Robolectric.setupActivity(PreferenceActivity.class);
        // Lets the fragment attach and its size query be answered before titles are read.
        ShadowLooper.idleMainLooper();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the preference's row in the fragment's list, as a user does. */
    private Preference tap(String key) {
        Preference pref = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Finds the row by identity with the adapter item, then clicks it with a freshly built
            // row view, so the preference's own click handling runs.
            if (list.getAdapter().getItem(i) == pref) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return pref;
            }
        }
        // The preference has no row in the fragment's list.
        throw new AssertionError("no row for " + pref.getKey());
    }

    private String key(int id) {
        return activity.getString(id);
    }

    private String startedClass() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String cacheTitle() {
        // The expected title is the clean-cache label followed by Formatter's size text in
        // parentheses.
        return activity.getString(R.string.pref_title_cleancache) + "(" + Formatter.formatFileSize(activity, stats.cacheSize) + ")";
    }

    @Test
    public void showsVersionAndCacheSizeAndCleaningQueriesSizeAgain() throws Exception {
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("v" + versionName, fragment.findPreference(key(R.string.pref_key_version)).getTitle().toString());
        Preference clean = fragment.findPreference(key(R.string.pref_key_cleancache));
        assertEquals(cacheTitle(), clean.getTitle().toString());
        // Raising the cache to 5 MiB before the tap shows that cleaning queries the size again
        // rather than keeping the first title.
        stats.cacheSize = 5 * 1024 * 1024;
        tap(key(R.string.pref_key_cleancache));
        assertEquals(cacheTitle(), clean.getTitle().toString());
    }

    @Test
    public void rowsOpenShareFeedbackChannelsAndAbout() {
        tap(key(R.string.pref_key_tuijian));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("《搞笑大师》"));
        tap(key(R.string.pref_key_feedback));
        // Feedback is checked by class name string only.
        assertEquals("com.umeng.fb.ConversationActivity", startedClass());
        tap(key(R.string.pref_key_chanle_select));
        assertEquals(ChanleSelectActivity.class.getName(), startedClass());
        tap(key(R.string.pref_key_aboutus));
        assertEquals(AboutUsActivity.class.getName(), startedClass());
    }

    @Test
    public void nightModeDimsWindowToATenthAndRestores() {
        // A system brightness of 200 out of 255 is the value night mode must restore.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        CheckBoxPreference night = (CheckBoxPreference) tap("nightmodel");
        assertTrue(night.isChecked());
        // Night mode sets the window brightness to 20/255, a tenth of the system value 200;
        // unchecking it restores 200/255.
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        tap("nightmodel");
        assertFalse(night.isChecked());
        assertEquals(200 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
    }
}
