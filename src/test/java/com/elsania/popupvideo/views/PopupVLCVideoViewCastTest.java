/*
 * Tests casting the popup's video through VideoCastManager. StandInWebServer answers with the two
 * TED talks in DATA, and LINK has a preset 120 s duration. Each test adds a route named TV, opens
 * a video with PopupRun and taps the HUD's cast button, whose chooser rows are read and clicked by
 * their text. The tests cover: the device taking over at the local position, HUD play and seek
 * driving the remote player, resuming locally when casting stops, a device lost before playback,
 * and a local file that cannot be cast. tearDown disconnects before it destroys the popup and
 * stops the server.
 */
package com.elsania.popupvideo.views;

import static com.elsania.popupvideo.services.PopupRun.idle;
import static com.elsania.popupvideo.services.PopupRun.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.services.PopupRun;
import com.elsania.popupvideo.services.PopupService;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.standin.web.StandInWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

/** J17: casting the popup's video from the HUD's cast button to a device. */
@RunWith(RobolectricTestRunner.class)
public class PopupVLCVideoViewCastTest {
    private static final String LINK = "https://download.ted.com/talks/2417-480p.mp4";
    private static final String NEXT = "https://download.ted.com/talks/2418-480p.mp4";
    /**
     * Two TED entries whose 480p streams are LINK and NEXT. The single quotes keep the Java string
     * readable and are turned into double quotes in setUp.
     */
    private static final String DATA = "{'ted': [{'id': 2417, 'slug': 'how_cities_breathe', 'title': 'How cities breathe',"
            + " 'streams': [{'height': 480, 'url': '" + LINK + "'}]},"
            + " {'id': 2418, 'slug': 'why_rivers_bend', 'title': 'Why rivers bend', 'streams': [{'height': 480, 'url': '" + NEXT + "'}]}]}";

    /**
     * Not final: the second test destroys this run and replaces it with a new one, which tearDown
     * then destroys.
     */
    private PopupRun run = new PopupRun();
    private VideoCastManager cast;
    private StandInWebServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInWebServer.start(DATA.replace('\'', '"'));
        // Gives LINK a 120000 ms duration, so the seek bar has room for the 60000 ms seeks below.
        ShadowMediaMetadataRetriever.addMetadata(LINK, MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        cast = VideoCastManager.getInstance();
    }

    @After
    public void tearDown() {
        // the popup polls the device's position until casting stops
        cast.disconnect();
        // Idling after the disconnect lets that polling end before the popup and the server go
        // away.
        idle();
        run.destroy();
        server.stop();
    }

    /** Taps the HUD's cast button; returns the chooser's rows. */
    private List<TextView> chooser() {
        run.click(R.id.cast_button);
        // The chooser is a PopupWindow, so it is found as the app's latest popup window rather
        // than in the popup's view tree.
        PopupWindow dropDown = shadowOf(run.app).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());
        ViewGroup list = (ViewGroup) dropDown.getContentView();
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's label is its R.id.description TextView. choose later clicks the label's
            // parent.
            rows.add(list.getChildAt(i).findViewById(R.id.description));
        }
        return rows;
    }

    private static List<String> texts(List<TextView> rows) {
        List<String> texts = new ArrayList<>();
        for (TextView row : rows) {
            texts.add(row.getText().toString());
        }
        return texts;
    }

    private static void choose(List<TextView> rows, String text) {
        for (TextView row : rows) {
            if (row.getText().toString().equals(text)) {
                ((View) row.getParent()).performClick();
                idle();
                return;
            }
        }
        // A missing row fails the test and names the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    /** Plays link in the popup for 3 s, then casts it to the device TV. */
    private void castToTv(String link) throws Exception {
        run.open(Uri.parse(link));
        // Three seconds of local playback pass first, so the device should start near 3000 ms. The
        // first test checks this with the window 2900 to 4000.
        pass(3000);
        choose(chooser(), "TV");
        // Casting completes asynchronously, so this waits until the device reports playing.
        run.waitFor(() -> cast.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING);
    }

    private SeekBar seekBar() {
        return (SeekBar) run.find(R.id.player_overlay_seekbar);
    }

    @Test
    public void aChosenDeviceTakesTheVideoAtItsTimeAndTheHudDrivesIt() throws Exception {
        cast.addRoute("TV");
        castToTv(LINK);
        assertEquals(LINK, cast.getRemoteMediaInformation().getContentId());
        long remote = cast.getCurrentMediaPosition();
        // Allows 100 ms under the 3 s played locally, and up to about 1 s more before the device
        // starts.
        assertTrue("remote starts at " + remote, remote >= 2900 && remote < 4000);
        assertFalse(run.view().isPlaying());

        // While casting, the HUD play button pauses the remote player, not the local view.
        run.click(R.id.hud_play_button);
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, cast.getPlaybackStatus());
        SeekBar seekBar = seekBar();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The seek is played out as a user drag: start tracking, move to 60000, stop tracking.
        // After that the device's position must be exactly 60000.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(60000);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(60000, cast.getCurrentMediaPosition());
        run.click(R.id.hud_play_button);
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, cast.getPlaybackStatus());
        // Resuming plays only on the device; the local view stays stopped.
        assertFalse(run.view().isPlaying());

        // the chooser now offers to stop casting
        assertEquals(List.of("TV", run.app.getString(R.string.stop_casting)), texts(chooser()));
    }

    @Test
    public void stoppingTheCastResumesLocallyAtTheSeekBarsTimeAndTheNextPopupCastsAgain() throws Exception {
        cast.addRoute("TV");
        castToTv(LINK);
        cast.seek(60000);
        pass(2000);
        // The device is seeked to 60000 and 2 s pass. The HUD seek bar follows the device's
        // position, so it must reach at least 61000.
        run.waitFor(() -> seekBar().getProgress() >= 61000);

        choose(chooser(), run.app.getString(R.string.stop_casting));
        assertFalse(cast.isConnected());
        // The position shown when casting stops. After 1 s of local play, playback must be past it
        // but less than 2 s beyond it.
        int shown = seekBar().getProgress();
        run.click(R.id.hud_play_button);
        assertTrue(run.view().isPlaying());
        pass(1000);
        int local = seekBar().getProgress();
        assertTrue("local plays at " + local + " after " + shown, local > shown && local < shown + 2000);

        // a closed popup leaves the device to the next one
        run.click(R.id.hud_close);
        run.destroy();
        // Destroying the popup must bring the cast manager's UI counter back to 0, so that a new
        // PopupRun can cast NEXT to the same device.
        assertEquals(0, cast.getUiCounter());
        run = new PopupRun();
        castToTv(NEXT);
        assertEquals(NEXT, cast.getRemoteMediaInformation().getContentId());
    }

    @Test
    public void aDeviceLostBeforeAnyVideoPlaysLeavesThePopupLocal() throws Exception {
        // The popup window is shown and its service started without opening a video, so the device
        // is selected and lost while nothing has played.
        PopoutWindow.show(run.app, PopupService.class, 0);
        run.runner.runStarted();
        // select() connects to the route directly instead of going through the chooser.
        cast.addRoute("TV").select();
        idle();
        cast.disconnect();
        idle();
        assertEquals(PopupVideoView.PlaybackLocation.LOCAL, run.view().mPlaybackLocation);
    }

    @Test
    public void aLocalFileCannotBeCast() throws Exception {
        cast.addRoute("TV");
        // A 60 s 640x360 file made by PopupRun. For a file Uri the chooser has a single
        // unable-to-cast row, and choosing it connects nothing.
        run.open(Uri.fromFile(run.video("clip.mp4", 60000, 640, 360)));
        List<TextView> rows = chooser();
        assertEquals(List.of(run.app.getString(R.string.unable_to_cast)), texts(rows));
        choose(rows, run.app.getString(R.string.unable_to_cast));
        assertFalse(cast.isConnected());
    }
}
