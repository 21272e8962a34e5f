/*
 * One test checks that the launcher intent, limited to the app's package, resolves first to
 * MainActivity. It then launches that activity and checks for a tab strip of exactly three
 * TextViews, labeled with the what-to-watch, me and settings strings in that order.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.popupvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheThreeTabs() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // get(0) assumes at least one match; an empty result would throw here before the activity
        // is built.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        ViewGroup tabs = activity.findViewById(R.id.main_tabs);
        // The tab strip's direct children are the tabs, so the count must be exactly three.
        assertEquals(3, tabs.getChildCount());
        assertEquals(activity.getString(R.string.what_to_watch), ((TextView) tabs.getChildAt(0)).getText());
        assertEquals(activity.getString(R.string.me), ((TextView) tabs.getChildAt(1)).getText());
        assertEquals(activity.getString(R.string.settings), ((TextView) tabs.getChildAt(2)).getText());
    }
}
