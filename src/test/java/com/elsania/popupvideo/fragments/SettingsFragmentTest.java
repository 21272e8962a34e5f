/*
 * Exercises the Settings tab of MainActivity under Robolectric. It checks that stored preferences
 * show in the checkboxes and spinners and that row taps write them back, that theme and
 * transparency are previewed on the HUD, that a card appears depending on an installed package,
 * and that the per-app and premium-info rows work. openSettings builds the activity from a
 * launcher intent, switches to the third tab and returns the settings fragment's root view, which
 * the tests pass to tap. closeActivity, run after each test, destroys whichever controller
 * openSettings set last.
 */
package com.elsania.popupvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsania.popupvideo.C;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.AppsListActivity;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.adapters.ThemeAdapter;
import com.elsania.popupvideo.objects.HudTheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The application is used for string lookups, the shadowed package manager and the
     * started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mController;

    @After
    public void closeActivity() {
        // One test also calls this part-way through. The controller that its second openSettings
        // builds is then the one destroyed here.
        mController.pause().stop().destroy();
    }

    /** Opens the app and taps the Settings tab. */
    private View openSettings() {
        mController = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class)).setup();
        ((ViewGroup) mController.get().findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        idle();
        // The fragment is looked up by the tag "settings" after idling, so the tab switch has
        // attached it.
        return mController.get().getFragmentManager().findFragmentByTag("settings").getView();
    }

    /** A tap on a settings row (the taps' debouncer lets the next one through once the looper runs). */
    private static void tap(View settings, int rowId) {
        // performClick returns false when the row has no click listener, so assertTrue also proves
        // that the row reacts to taps.
        assertTrue(settings.findViewById(rowId).performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controlsShowTheirStoredValuesAndRowTapsSaveThem() {
        // Every stored value differs from the control's default.
        PopupVideoApplication.PREFS.saveInt("pref_youtube_quality", 2);
        PopupVideoApplication.PREFS.saveBoolean("pref_background_playing", true);
        PopupVideoApplication.PREFS.saveBoolean("pref_hw_acceleration", false);
        PopupVideoApplication.PREFS.saveBoolean("pref_add_to_queue", true);
        PopupVideoApplication.PREFS.saveBoolean("pref_notification_opacity", true);
        PopupVideoApplication.PREFS.saveBoolean("pref_remember_last_position", true);
        // The values 2 and 1 are spinner positions, read back below with getSelectedItemPosition.
        PopupVideoApplication.PREFS.saveInt("pref_notifications_limit", 1);
        View settings = openSettings();

        // Each pair is the row id, then its checkbox id. The tap goes to the row, and the box must
        // still toggle and the key must be saved.
        int[][] checkboxRows = {
                {R.id.background_playing, R.id.background_playing_checkbox},
                {R.id.hw_acceleration, R.id.hw_accel_checkbox},
                {R.id.add_to_queue_layout, R.id.add_to_queue_checkbox},
                {R.id.notification_opacity, R.id.notification_opacity_checkbox},
                {R.id.remember_last_position, R.id.remember_last_position_checkbox},
        };
        String[] keys = {"pref_background_playing", "pref_hw_acceleration", "pref_add_to_queue",
                "pref_notification_opacity", "pref_remember_last_position"};
        // shown lists the stored values in the same order as keys. hw_acceleration is the one
        // stored false.
        boolean[] shown = {true, false, true, true, true};
        for (int i = 0; i < keys.length; i++) {
            CheckBox checkBox = settings.findViewById(checkboxRows[i][1]);
            assertEquals(keys[i], shown[i], checkBox.isChecked());
            tap(settings, checkboxRows[i][0]);
            assertEquals(keys[i], !shown[i], checkBox.isChecked());
            // The default passed to getBoolean is the old value, so this passes only if the tap
            // stored the flipped value.
            assertEquals(keys[i], !shown[i], PopupVideoApplication.PREFS.getBoolean(keys[i], shown[i]));
        }

        Spinner quality = settings.findViewById(R.id.youtube_quality_spinner);
        assertEquals(2, quality.getSelectedItemPosition());
        // Tapping the row must open the spinner's popup. setSelection then fires the selection
        // listener, and the idle lets it save.
        tap(settings, R.id.youtube_quality);
        assertTrue(quality.isPopupShowing());
        quality.setSelection(0);
        idle();
        // The default of -1 tells "nothing saved" apart from a saved position 0.
        assertEquals(0, PopupVideoApplication.PREFS.getInt("pref_youtube_quality", -1));

        Spinner limit = settings.findViewById(R.id.notifications_limit_spinner);
        assertEquals(1, limit.getSelectedItemPosition());
        tap(settings, R.id.notifications_limit);
        assertTrue(limit.isPopupShowing());
        limit.setSelection(4);
        idle();
        // The notifications limit is stored as the selected position, here 4.
        assertEquals(4, PopupVideoApplication.PREFS.getInt("pref_notifications_limit", -1));
    }

    @Test
    public void themeAndTransparencyArePreviewedOnTheHud() {
        View settings = openSettings();
        Spinner themes = settings.findViewById(R.id.theme_spinner);
        assertTrue(themes.getAdapter() instanceof ThemeAdapter);
        assertEquals(C.HUD_THEMES.size(), themes.getCount());
        // Builds the drop-down row for index 3 directly from the adapter, without opening the
        // popup, to check that its title is the theme's name.
        View row = themes.getAdapter().getDropDownView(3, null, themes);
        assertEquals(C.HUD_THEMES.get(3).name, ((TextView) row.findViewById(R.id.title)).getText().toString());

        tap(settings, R.id.popup_player_theme);
        assertTrue(themes.isPopupShowing());
        themes.setSelection(3);
        idle();
        HudTheme teal = C.HUD_THEMES.get(3);
        assertEquals(3, PopupVideoApplication.PREFS.getInt("pref_default_hud_theme", -1));
        // Choosing index 3 must save 3, colour the HUD title with that theme's icons colour, and
        // give the bottom bar its primary_translucent background.
        assertEquals(teal.icons, ((TextView) settings.findViewById(R.id.hud_title)).getCurrentTextColor());
        View hudBottom = settings.findViewById(R.id.hud_bottom);
        assertEquals(teal.primary_translucent, background(hudBottom));
        // 0xB2 is the bottom bar's alpha before the drag, and the drag below must bring it under
        // this value.
        assertEquals(0xB2, Color.alpha(background(hudBottom)));

        // A drag along the bar: the HUD follows while dragging, the value is saved on release.
        SeekBar transparency = settings.findViewById(R.id.hud_opacity);
        // Every touch is at half the bar's height. The gesture starts at the right edge (width -
        // 1) and moves through the middle to x = 0, pulling the progress down.
        float y = transparency.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(transparency, down, MotionEvent.ACTION_DOWN, transparency.getWidth() - 1, y);
        touch(transparency, down, MotionEvent.ACTION_MOVE, transparency.getWidth() / 2f, y);
        touch(transparency, down, MotionEvent.ACTION_MOVE, 0, y);
        int dragged = transparency.getProgress();
        assertTrue(dragged < 0xB2);
        // While dragging, the preview uses the progress as the background's alpha. Masking with
        // 0xFFFFFF drops the alpha byte, so the RGB must stay the theme's primary.
        assertEquals(dragged, Color.alpha(background(hudBottom)));
        assertEquals(teal.primary & 0xFFFFFF, background(hudBottom) & 0xFFFFFF);
        // Still -1 here, because nothing is saved until the finger lifts.
        assertEquals(-1, PopupVideoApplication.PREFS.getInt("pref_hud_transparency", -1));
        touch(transparency, down, MotionEvent.ACTION_UP, 0, y);
        // Only the ACTION_UP saves, and it saves the progress reached by the drag.
        assertEquals(transparency.getProgress(), PopupVideoApplication.PREFS.getInt("pref_hud_transparency", -1));
    }

    @Test
    public void xposedCardShowsOnlyWithTheXposedInstaller() {
        assertEquals(View.GONE, openSettings().findViewById(R.id.xposed_framework_settings_card).getVisibility());
        // The activity is closed here, so the next openSettings starts fresh and its controller is
        // the one the @After destroys.
        closeActivity();

        PackageInfo installer = new PackageInfo();
        installer.packageName = "de.robv.android.xposed.installer";
        // A PackageInfo with only the package name set is installed, so the package's presence
        // alone must bring the card to VISIBLE.
        shadowOf(app.getPackageManager()).installPackage(installer);
        assertEquals(View.VISIBLE, openSettings().findViewById(R.id.xposed_framework_settings_card).getVisibility());
    }

    @Test
    public void perAppOpensTheAppsListAndInfoShowsThePremiumDialog() {
        View settings = openSettings();
        tap(settings, R.id.per_app);
        // The intent is taken from the application's queue and resolved through the package
        // manager, so the check passes whether the intent names the class or is matched to it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppsListActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        tap(settings, R.id.info_premium);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.premium_info_title), shadowOf(dialog).getTitle());
    }

    private static int background(View view) {
        // Returns the solid colour, alpha included, of a view whose background is a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // Every event of one gesture shares downTime, while eventTime is the current uptime and
        // metaState is 0. The event is recycled after dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
