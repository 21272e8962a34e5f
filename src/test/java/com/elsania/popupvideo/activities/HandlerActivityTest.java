/*
 * Tests route incoming share and view intents through HandlerActivity. open() first checks that
 * the manifest resolves the intent to HandlerActivity, and each case checks that the activity
 * finishes. What it hands on is read from Robolectric's started-service queue through
 * nextLauncherRequest. YouTube links become LauncherService requests, and a link to another host
 * in shared text becomes an HTTP request, seen by an Ion middleware. A local HttpServer serves a
 * video file for the view case.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.eventbus.PopupEvent;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.services.LauncherService;
import com.elsania.popupvideo.services.PopupService;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HandlerActivityTest {
    @Rule
    public final ServiceRunner runner = new ServiceRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharedYoutubeLinksGoToLauncherService() {
        // The short link form carries the video id in its path.
        HandlerActivity activity = open(share("watch https://youtu.be/abc123"));
        assertTrue(activity.isFinishing());
        Bundle video = nextLauncherRequest("com.elsania.popupvideo.OPEN_YOUTUBE");
        assertEquals("abc123", video.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID"));
        // Clearing the queue leaves the next peek seeing only the next request.
        shadowOf(app).clearStartedServices();

        // a sender that puts the link in the data alone, with no extras
        Robolectric.buildActivity(HandlerActivity.class, new Intent(Intent.ACTION_SEND, Uri.parse("https://youtu.be/abc123"))).setup();
        assertEquals("abc123", nextLauncherRequest("com.elsania.popupvideo.OPEN_YOUTUBE").getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID"));
        shadowOf(app).clearStartedServices();

        // A watch link with a list parameter becomes a playlist request that carries both the
        // video id and the playlist id.
        open(share("look: https://www.youtube.com/watch?v=abc123&list=PLxyz"));
        Bundle playlist = nextLauncherRequest("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST");
        assertEquals("abc123", playlist.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID"));
        assertEquals("PLxyz", playlist.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID"));

        // LauncherService shows the popup and hands it the playlist (the popup's own loading is J10).
        Robolectric.buildIntentService(LauncherService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // nextLauncherRequest only peeks, so the call above consumed the launcher intent; this
        // call takes the PopupService intent the launcher started.
        Intent popup = shadowOf(app).getNextStartedService();
        assertEquals(PopupService.class.getName(), popup.getComponent().getClassName());
        assertEquals(PopoutWindow.ACTION_SHOW, popup.getAction());
        // The launcher passes its data to the popup through a sticky EventBus event, not through
        // the service intent.
        Bundle toPopup = EventBus.getDefault().getStickyEvent(PopupEvent.class).bundle;
        assertEquals("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST", toPopup.getString("com.elsania.popupvideo.extra.EXTRA_ACTION"));
        assertEquals("PLxyz", toPopup.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID"));
    }

    @Test
    public void sharedTextWithAnotherLinkGoesToTheResolver() throws Exception {
        // A copy-on-write list, because Ion records requests on its own thread while the test
        // thread polls the list.
        final List<String> requested = new CopyOnWriteArrayList<>();
        // The middleware records the URI of every request Ion makes, so the test can see the
        // resolver call without a real server.
        Ion.getDefault(app).getHttpClient().insertMiddleware(new SimpleMiddleware() {
            @Override
            public void onRequest(AsyncHttpClientMiddleware.OnRequestData data) {
                requested.add(data.request.getUri().toString());
            }
        });

        HandlerActivity activity = open(share("funny one https://vimeo.com/12345 :)"));

        assertTrue(activity.isFinishing());
        // A link that is not from YouTube starts no service; it goes out only as the HTTP request
        // checked below.
        assertNull(shadowOf(app).getNextStartedService());
        runner.runUntil(() -> !requested.isEmpty(), 5000);
        // The shared link is appended unencoded as the last "rl" parameter of the resolver URL.
        assertTrue(requested.toString(), requested.get(0).endsWith("&rl=https://vimeo.com/12345"));
    }

    @Test
    public void viewedLinkPlaysInThePopupWithoutNotification() throws Exception {
        // The VIEW filter offers the app for YouTube links and video files, not for other pages.
        assertEquals(HandlerActivity.class.getName(), app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/watch?v=abc123")), 0).activityInfo.name);
        // A page link on another host matches no filter, so resolveActivity returns null.
        assertNull(app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vimeo.com/76979871")), 0));
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // Declares a 1024-byte body and sends exactly that many zero bytes, so the response is
            // complete.
            exchange.sendResponseHeaders(200, 1024);
            exchange.getResponseBody().write(new byte[1024]);
            exchange.close();
        });
        server.start();
        try {
            String link = "http://localhost:" + server.getAddress().getPort() + "/clip.mp4";
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(link), "video/mp4")
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            assertTrue(open(view).isFinishing());
            Bundle request = nextLauncherRequest("com.elsania.popupvideo.OPEN_POPUP");
            // The launcher request carries the served link unchanged as its URI extra.
            assertEquals(Uri.parse(link), request.getParcelable("com.elsania.popupvideo.extra.URI"));

            // Running the started services opens the popup, which must then play the served link.
            runner.runStarted();
            assertTrue(runner.waitPlaying(true));
            assertEquals(link, runner.popupView().playList.get(0).videoLink.url);
            NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any shown notification must be the playback one; with none shown the loop checks
            // nothing and still passes.
            for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
                assertEquals(NotificationHelper.PLAYBACK_NOTIFICATION_ID, shown.getId());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void intentWithNoActionOrDataStartsNothing() {
        // Neither an empty intent nor a VIEW intent without data starts anything, but both still
        // finish the activity.
        assertTrue(Robolectric.buildActivity(HandlerActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(HandlerActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /** Opens the activity Android picks for the intent (the app's handler). */
    private HandlerActivity open(Intent intent) {
        // Resolving first proves the manifest filter would send the intent here, not only that the
        // class can handle it.
        assertEquals(HandlerActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(HandlerActivity.class, intent).setup().get();
    }

    /** The next started service: LauncherService with this action; returns its bundle. */
    private Bundle nextLauncherRequest(String action) {
        // Peeking leaves the intent queued, so a later getNextStartedService can still take it.
        Intent intent = shadowOf(app).peekNextStartedService();
        assertEquals(action, intent.getAction());
        assertEquals(LauncherService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        return intent.getBundleExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE");
    }
}
