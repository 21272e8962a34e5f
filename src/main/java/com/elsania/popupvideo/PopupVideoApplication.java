package com.elsania.popupvideo;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseBooleanArray;

import com.elsania.popupvideo.util.AppPreferences;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.util.L;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.path.android.jobqueue.JobManager;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app-wide stores: preferences, the per-app settings DB, the ids of the "video detected"
 * notifications shown and the time each URL was last notified.
 */
public class PopupVideoApplication extends Application {
    public static AppPreferences PREFS;
    public static DB DB;
    public static final SparseBooleanArray NOTIFICATIONS = new SparseBooleanArray();
    public static final Map<String, Long> NOTIFICATION_URLS = new HashMap<>();
    /**
     * Ion group of the video link requests, so that a new request can cancel the previous ones.
     */
    public static final Object VIDEO_GROUP = new Object();

    private static Context sContext;
    private static Tracker sTracker;
    private static JobManager sJobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        PREFS = new AppPreferences(this);
        try {
            DB = DBFactory.open(this, DBHelper.DB_APPS);
        } catch (SnappydbException e) {
            L.e(e, "DB Error " + e.getMessage());
        }
        VideoCastManager.initialize(this);
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Resources getAppResources() {
        return sContext.getResources();
    }

    public static synchronized Tracker getTracker() {
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(sContext).newTracker(sContext.getPackageName());
        }
        return sTracker;
    }

    public static synchronized JobManager getJobManager() {
        if (sJobManager == null) {
            sJobManager = new JobManager(sContext);
        }
        return sJobManager;
    }
}
