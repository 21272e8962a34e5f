/*
 * Checks DBHelper's app settings under Robolectric: a config written with put is read back field
 * by field, and a package with no saved config takes its enabled flag from the default-enabled
 * preference.
 */
package com.elsania.popupvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.objects.AppConfig;
import com.snappydb.DBFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void appConfigIsSavedAndReadBackFromTheFiles() throws Exception {
        DBHelper.put("com.some.app", new AppConfig("com.some.app", false, true, true));

        // The database is opened and assigned to PopupVideoApplication.DB only after put, so
        // getAppConfig reads through a handle opened after the write.
        PopupVideoApplication.DB = DBFactory.open(RuntimeEnvironment.getApplication(), DBHelper.DB_APPS);
        AppConfig config = DBHelper.getAppConfig("com.some.app");

        assertEquals("com.some.app", config.packageName);
        assertFalse(config.isEnabled);
        assertTrue(config.isRepeat);
        assertTrue(config.isAutostart);
    }

    @Test
    public void unknownAppFollowsTheDefaultEnabledSetting() {
        // With nothing saved, the unknown package is enabled. Saving false changes the next
        // result, so the default is read again when getAppConfig is called later.
        assertTrue(DBHelper.getAppConfig("com.unknown.app").isEnabled);

        PopupVideoApplication.PREFS.saveBoolean("pref_default_app_enabled", false);

        assertFalse(DBHelper.getAppConfig("com.unknown.app").isEnabled);
    }
}
