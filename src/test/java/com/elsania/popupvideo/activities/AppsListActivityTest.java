/*
 * Robolectric tests drive the apps-list screen through its RecyclerView rows, with two fake apps
 * installed. They open the activity and wait for the app list and the filter, which both run off
 * the main thread. They click rows and row menus, then check the summaries, the checkboxes and
 * what DBHelper stored. One test then starts popups through the service rule to check that the
 * saved per-app settings reach playback. openAppsList must run before any row helper, because
 * rows, row and assertRows read the mList it sets.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.objects.AppConfig;
import com.elsania.popupvideo.services.PopupRun;
import com.elsania.popupvideo.util.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {
    /**
     * Package names the two fake apps are installed under; rows are listed by label, so VIEWER's
     * row ("Another Viewer") comes before PLAYER's.
     */
    private static final String PLAYER = "com.some.player";
    private static final String VIEWER = "org.other.viewer";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule supplies runUntil, runStarted, waitPlaying and popupView, which pump the looper and
     * reach the popup service.
     */
    @Rule
    public final ServiceRunner runner = new ServiceRunner();
    /**
     * Set only by openAppsList and null until then, which is why close checks it before tearing
     * down.
     */
    private ActivityController<AppsListActivity> mController;
    private RecyclerView mList;

    @Before
    public void setUp() {
        // Both apps are installed before each test, so an unfiltered list holds exactly these two
        // rows, as every assertRows call without a filter expects.
        ServiceRunner.installApp(PLAYER, "Some Player");
        ServiceRunner.installApp(VIEWER, "Another Viewer");
    }

    @After
    public void close() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheInstalledAppsAndKeepsEachChange() throws Exception {
        openAppsList();
        assertRows("Another Viewer", "Some Player");
        View player = row("Some Player");
        // A freshly listed app starts enabled with both options off.
        assertEquals("Autoplay off, Repeat off", summary(player));
        assertNotNull(((ImageView) player.findViewById(R.id.icon)).getDrawable());
        assertTrue(((CheckBox) player.findViewById(R.id.is_enabled)).isChecked());

        // A click anywhere on the row toggles its enabled checkbox.
        player.performClick();
        assertFalse(((CheckBox) player.findViewById(R.id.is_enabled)).isChecked());
        menu(player, R.id.action_autoplay);
        assertEquals("Autoplay on, Repeat off", summary(player));
        menu(player, R.id.action_repeat);
        assertEquals("Autoplay on, Repeat on", summary(player));
        // Picking autoplay a second time turns it back off while repeat keeps its value, so each
        // menu item is a toggle.
        menu(player, R.id.action_autoplay);
        assertEquals("Autoplay off, Repeat on", summary(player));

        // Opened again, the screen shows what was saved.
        mController.pause().stop().destroy();
        // Reopening after the teardown above makes the screen read the stored settings instead of
        // the adapter's in-memory state.
        openAppsList();
        assertRows("Another Viewer", "Some Player");
        player = row("Some Player");
        assertFalse(((CheckBox) player.findViewById(R.id.is_enabled)).isChecked());
        assertEquals("Autoplay off, Repeat on", summary(player));
        // The row's menu check marks must mirror the stored flags, not just the summary text.
        player.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(menu.getMenu().findItem(R.id.action_autoplay).isChecked());
        assertTrue(menu.getMenu().findItem(R.id.action_repeat).isChecked());
        // The app that was never touched keeps its default enabled state.
        assertTrue(((CheckBox) row("Another Viewer").findViewById(R.id.is_enabled)).isChecked());
    }

    @Test
    public void anAppWithoutSavedSettingsIsSavedUnderItsOwnPackage() throws Exception {
        openAppsList();
        // The filter binds the first row to the other app.
        filter("viewer");
        assertRows("Another Viewer");
        // Before filtering, the first row belonged to PLAYER; the stored record below must still
        // name VIEWER's package, not the package the row first showed.
        row("Another Viewer").findViewById(R.id.is_enabled).performClick();
        filter("");
        assertRows("Another Viewer", "Some Player");
        // PLAYER gets only repeat turned on, so its record shows enabled unchanged and repeat set.
        menu(row("Some Player"), R.id.action_repeat);

        AppConfig viewer = DBHelper.getObject(VIEWER, AppConfig.class);
        assertEquals(VIEWER, viewer.packageName);
        assertFalse(viewer.isEnabled);
        assertFalse(viewer.isRepeat);
        AppConfig player = DBHelper.getObject(PLAYER, AppConfig.class);
        assertEquals(PLAYER, player.packageName);
        assertTrue(player.isEnabled);
        assertTrue(player.isRepeat);
        assertNull(DBHelper.getObject("", AppConfig.class));
    }

    @Test
    public void filterMatchesLabelOrPackageIgnoringCase() throws Exception {
        openAppsList();
        // Upper-case input still matches the "Some Player" label; the next filter matches only a
        // package name and the one after matches nothing.
        filter("PLAYER");
        assertRows("Some Player");
        filter("org.other");
        assertRows("Another Viewer");
        filter("nothing like it");
        assertRows();
        // A single "o" occurs in both labels, so both rows come back in their usual order.
        filter("o");
        assertRows("Another Viewer", "Some Player");
    }

    @Test
    public void changesTakeEffectInLauncherServiceAndThePlayer() throws Exception {
        openAppsList();
        assertRows("Another Viewer", "Some Player");
        // Disables VIEWER; the two menu picks below turn on autoplay and repeat for PLAYER.
        row("Another Viewer").performClick();
        menu(row("Some Player"), R.id.action_autoplay);
        menu(row("Some Player"), R.id.action_repeat);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Disabled: a video the app plays is not offered.
        Uri clip = Uri.fromFile(PopupRun.clip("clip.mp4"));
        // The popup request names VIEWER as its source, and VIEWER is disabled, so after the
        // queued services run there is neither a notification nor a popup.
        app.startService(PopupRun.openPopup(clip, VIEWER));
        runner.runStarted();
        assertEquals(0, notifications.getActiveNotifications().length);
        assertNull(runner.popupView());

        // Autoplay: the popup plays it at once; repeat: at its end it plays again.
        app.startService(PopupRun.openPopup(clip, PLAYER));
        runner.runStarted();
        // With autoplay on, nothing is queued in the application's NOTIFICATIONS list and the
        // popup starts playing at once.
        assertEquals(0, PopupVideoApplication.NOTIFICATIONS.size());
        assertTrue(runner.waitPlaying(true));
        // Advancing the main looper 61 seconds is meant to carry playback past the clip's end, so
        // playing again shows that repeat restarted it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(runner.waitPlaying(true));
    }

    private void openAppsList() {
        mController = Robolectric.buildActivity(AppsListActivity.class, new Intent(app, AppsListActivity.class)).setup();
        // setup() has already taken the activity through create, start and resume, so the list
        // view exists here.
        mList = mController.get().findViewById(R.id.apps_list);
        // The apps are read off the main thread.
        runner.runUntil(() -> mList.getChildCount() > 0, 2000);
    }

    /** Types in the filter field. */
    private void filter(String text) {
        ((EditText) mController.get().findViewById(R.id.apps_filter)).setText(text);
    }

    /** Waits for the filter (it runs off the main thread) to show these rows. */
    private void assertRows(String... labels) {
        // runUntil pumps until the shown labels match or 2000 ms pass; the assertEquals after it
        // then reports the real rows if the wait ran out.
        runner.runUntil(() -> rows().equals(Arrays.asList(labels)), 2000);
        assertEquals(Arrays.asList(labels), rows());
    }

    private List<String> rows() {
        List<String> shown = new ArrayList<>();
        // Only the RecyclerView's attached children are read, in display order.
        for (int j = 0; j < mList.getChildCount(); j++) {
            shown.add(((TextView) mList.getChildAt(j).findViewById(R.id.title)).getText().toString());
        }
        return shown;
    }

    private View row(String label) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            View row = mList.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        // Thrown as an AssertionError so a missing row fails the test instead of ending it with an
        // error.
        throw new AssertionError("no row " + label);
    }

    private static String summary(View row) {
        return ((TextView) row.findViewById(R.id.summary)).getText().toString();
    }

    /** Opens the row's menu and picks an item. */
    private static void menu(View row, int itemId) {
        row.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Checking the menu is showing first makes a click that opened nothing fail here rather
        // than at the pick.
        assertTrue(shadowOf(menu).isShowing());
        // performIdentifierAction with no flags runs the item's click handling as if it were
        // tapped.
        menu.getMenu().performIdentifierAction(itemId, 0);
    }
}
