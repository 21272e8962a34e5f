package com.elsania.popupvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.popout.Window;
import com.elsania.popupvideo.services.PopupService;
import com.elsania.popupvideo.views.PopupVLCVideoView;
import com.standin.web.StandInWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's services as Android would: each service started (by the test or the app) is
 * resolved through the manifest and given its intent, an IntentService on its own instance, any
 * other on the one running instance; meanwhile the main looper is idled. As a rule, it starts each
 * test with no sticky events nor notified videos, and stops the services and the stand-in web server
 * it started after it.
 */
public class ServiceRunner extends ExternalResource {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class, one instance each, in start order. The running-services list and stopAll's
     * onDestroy calls follow that order.
     */
    private final Map<Class<?>, Service> running = new LinkedHashMap<>();
    /**
     * Shared by all services, starts at 1 and only grows.
     */
    private int startId = 1;
    /**
     * Null until serve is called; after() stops it.
     */
    public StandInWebServer server;

    /** Idles and delivers started services until done holds or timeoutMs passes; returns done's value. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            // Each round idles the looper, delivers queued starts (which may queue more), then
            // checks done. The 20 ms sleep lets background threads post their results.
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedService()) != null) {
                    deliver(intent);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // done is checked at least once even with a 0 timeout, so runStarted makes exactly
                // one full pass.
                if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                    return done.getAsBoolean();
                }
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            // Reflection failures and interrupts fail the test rather than being lost.
            throw new AssertionError(e);
        }
    }

    /** Runs every service started so far, and those they start in turn. */
    public void runStarted() {
        runUntil(() -> true, 0);
    }

    /** Runs until the popup plays or not (the player opens media off the main thread). */
    public boolean waitPlaying(boolean playing) {
        // Waits at most 5 s.
        return runUntil(() -> popupView() != null && popupView().isPlaying() == playing, 5000);
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T get(Class<T> cls) {
        return (T) running.get(cls);
    }

    private void deliver(Intent intent) throws ReflectiveOperationException {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<?> cls = Class.forName(info.serviceInfo.name);
        // Each IntentService gets a new instance per intent. onHandleIntent runs right here on the
        // test thread, then the service is destroyed.
        if (IntentService.class.isAssignableFrom(cls)) {
            @SuppressWarnings("unchecked")
            IntentService service = Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().get();
            // getDeclaredMethod only looks at cls itself, so the service class must declare
            // onHandleIntent.
            Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            service.onDestroy();
            return;
        }
        // Other services are created once and then get onStartCommand for every intent.
        Service service = running.get(cls);
        if (service == null) {
            @SuppressWarnings("unchecked")
            Service created = Robolectric.buildService((Class<? extends Service>) cls, intent).create().get();
            service = created;
            running.put(cls, service);
            // listed as running, as Android lists a started service (Ion asks before calling back)
            List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
            for (Class<?> one : running.keySet()) {
                ActivityManager.RunningServiceInfo runningInfo = new ActivityManager.RunningServiceInfo();
                runningInfo.service = new ComponentName(app, one);
                runningInfo.started = true;
                infos.add(runningInfo);
            }
            // The list is rebuilt from all running classes each time one is added.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
        }
        service.onStartCommand(intent, 0, startId++);
    }

    /** The popup's player view, or null while the popup shows no window. */
    public PopupVLCVideoView popupView() {
        PopupService service = get(PopupService.class);
        // Only window 0 is looked at.
        Window window = service != null ? service.getWindow(0) : null;
        return window != null ? find(window) : null;
    }

    private static PopupVLCVideoView find(View view) {
        if (view instanceof PopupVLCVideoView) {
            return (PopupVLCVideoView) view;
        }
        // Depth first; the first player view found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PopupVLCVideoView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the stand-in web server on json (' stands for "), in place of the one this started. */
    public StandInWebServer serve(String json) throws Exception {
        if (server != null) {
            server.stop();
        }
        // serve("{'a':1}") serves {"a":1}; the data itself cannot contain a '.
        return server = StandInWebServer.start(json.replace('\'', '"'));
    }

    /** How many requests the server was asked that hold part. */
    public int asked(String part) {
        int count = 0;
        for (String request : server.requests()) {
            // Counts requests holding part anywhere, in the path or in the query.
            count += request.contains(part) ? 1 : 0;
        }
        return count;
    }

    public boolean fetched(String url) {
        // Exact match against the recorded "GET " line, so url must be written as it was
        // requested.
        return server.requests().contains("GET " + url);
    }

    /** An app on the device, as one that sends the popup its videos. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app a label without needing a resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Destroys the running services and drops sticky events, so the next test starts clean. */
    public void stopAll() {
        // the playback notification's views leave the event bus too
        NotificationHelper.cancelPlaybackOngoingNotification();
        // Destroyed in start order.
        for (Service service : running.values()) {
            service.onDestroy();
        }
        running.clear();
        EventBus.getDefault().removeAllStickyEvents();
        // Runs what teardown posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void before() {
        // These static lists outlive a test, so each test starts with them empty.
        PopupVideoApplication.NOTIFICATIONS.clear();
        PopupVideoApplication.NOTIFICATION_URLS.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void after() {
        // Services stop before the server, so none is still talking to it while it shuts down.
        stopAll();
        if (server != null) {
            server.stop();
        }
    }
}
