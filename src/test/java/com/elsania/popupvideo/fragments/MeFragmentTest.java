/*
 * Drives the Me tab of MainActivity under Robolectric against channel data held by the
 * ServiceRunner rule. The tests cover sign-in, the channel header and its list rows, the playlists
 * dialog, refresh and log-off, a declined permission, and the referral ticket card. Each test
 * first calls serve, then opens the activity and picks the account in the chooser, then uses
 * idleUntil to wait for the fetched channel to reach the views. The helpers share the controller
 * and activity fields, which open sets. tearDown drains the main looper and destroys the activity
 * only if the test has not already done so.
 */
package com.elsania.popupvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.activities.PlaylistActivity;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.util.Utils;
import com.standin.billing.BillingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J11: the Me tab signs in to YouTube and shows the account's channel, lists and playlists. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private static final String ACCOUNT = "sam.viewer@gmail.com";
    private static final String PHOTO = "https://yt3.ggpht.com/sam/photo.jpg";
    private static final String BANNER = "https://yt3.ggpht.com/sam/banner.jpg";
    /**
     * A format string with two %s slots, filled in order by serve: the channel title, then a
     * fragment placed inside relatedPlaylists just before watchHistory. The data also holds the
     * channel's likes list and a second channel's playlist, so tests can check that both are left
     * out of the playlists dialog.
     */
    private static final String DATA = "{'videos': [{'id': 'Me-Video1', 'title': 'Harbour', 'channel': 'UCsam'},"
            + " {'id': 'Me-Video2', 'title': 'Bread', 'channel': 'UCsam'}],"
            + " 'playlists': [{'id': 'PLtrips', 'title': 'Trips', 'channel': 'UCsam', 'videos': ['Me-Video1', 'Me-Video2']},"
            + " {'id': 'PLsecret', 'title': 'Secret', 'channel': 'UCsam', 'private': true, 'videos': ['Me-Video2']},"
            + " {'id': 'LLsam', 'title': 'Liked', 'channel': 'UCsam', 'private': true, 'videos': ['Me-Video1']},"
            + " {'id': 'PLother', 'title': 'Other', 'channel': 'UCother', 'videos': ['Me-Video1']}],"
            + " 'channels': [{'id': 'UCsam', 'title': '%s', 'account': '" + ACCOUNT + "', 'thumbnail': '" + PHOTO + "',"
            + " 'banner': '" + BANNER + "', 'relatedPlaylists': {'likes': 'LLsam', 'uploads': 'UUsam',%s"
            + " 'watchHistory': 'HLsam', 'watchLater': 'WLsam'}}, {'id': 'UCother', 'title': 'Other'}]}";

    /**
     * Tests ask the rule, through fetched and runUntil, whether a URL was loaded and whether a
     * condition came true while the app ran.
     */
    @Rule
    public final ServiceRunner runner = new ServiceRunner();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Idling first lets work still posted on the main looper run before the activity goes
        // away. The isDestroyed check is there because one test destroys the activity itself, and
        // destroying it twice is not wanted.
        shadowOf(Looper.getMainLooper()).idle();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void serve(String channelTitle) throws Exception {
        // The default fragment adds a favorites entry FLsam and ends in a comma, so the
        // watchHistory entry that follows in DATA stays separated.
        serve(channelTitle, " 'favorites': 'FLsam',");
    }

    private void serve(String channelTitle, String favorites) throws Exception {
        // For example, serve("Sam Travels", "") gives that title and a relatedPlaylists object
        // with no favorites key.
        runner.serve(String.format(DATA, channelTitle, favorites));
    }

    private boolean idleUntil(BooleanSupplier done) {
        // Returns false when the condition is not met within the limit given to runUntil, so every
        // caller wraps it in assertTrue.
        return runner.runUntil(done, 10000);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE read as hidden.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view; its click guard (ButterKnife's) lets the next tap through once the main looper runs. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app on the Me tab, with a Google account on the device. */
    private void open() {
        // The account is registered with the shadowed AccountManager before the activity is built,
        // so it is already present from the activity's first lifecycle step.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the login card and picks the account in the chooser. */
    private void logIn() {
        tap(R.id.youtube_login_card);
        // The login card starts an activity for result. Its intent is kept to answer it, then the
        // list is cleared so later getNextStartedActivity calls see only intents started after
        // sign-in.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        // The result carries the account name and the "com.google" type, as an account chooser
        // returns them.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
    }

    private void signIn() {
        open();
        logIn();
    }

    /** Taps the header's overflow and one of its items. */
    private void chooseFromMore(int itemId) {
        tap(R.id.more_yt);
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // performIdentifierAction runs the item's action straight from the menu, with no view
        // click, and the idle runs whatever that action posts.
        more.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingInShowsTheChannelAndItsListsOpenThePlaylistScreen() throws Exception {
        serve("Sam Viewer");
        signIn();
        // The photo and banner loads finish asynchronously, so the wait covers the title and both
        // URLs rather than checking right after sign-in.
        assertTrue(idleUntil(() -> "Sam Viewer".contentEquals(text(R.id.youtube_name).getText())
                && runner.fetched(PHOTO) && runner.fetched(BANNER)));
        assertEquals(ACCOUNT, LoginHelper.loadYTAccount());
        assertTrue(shown(R.id.youtube_card));
        assertTrue(!shown(R.id.youtube_login_card));
        // isSetupDone being true after sign-in shows that the referral setup ran as part of
        // logging in.
        assertTrue(ReferralHelper.isSetupDone());

        // rows and ids are parallel arrays. Each row must open PlaylistActivity with the matching
        // related-playlist id from DATA (yt_history with HLsam, yt_my_videos with UUsam, and so
        // on) and with the row's own text as the title extra.
        int[] rows = {R.id.yt_history, R.id.yt_my_videos, R.id.yt_liked_videos, R.id.yt_favorites, R.id.yt_watch_later};
        String[] ids = {"HLsam", "UUsam", "LLsam", "FLsam", "WLsam"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own tap started.
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(ids[i], open.getStringExtra("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID"));
            assertEquals(text(rows[i]).getText(), open.getStringExtra("com.elsania.popupvideo.extra.EXTRA_TITLE"));
        }
    }

    @Test
    public void thePlaylistsDialogListsTheAccountsOwnPlaylistsAndOpensTheOneTapped() throws Exception {
        serve("Sam Viewer");
        signIn();
        // A non-empty name shows the channel has been fetched before the playlists row is tapped.
        assertTrue(idleUntil(() -> text(R.id.youtube_name).getText().length() > 0));
        tap(R.id.yt_playlists);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // private ones included, the channel's likes and other channels' playlists not
        assertTrue(idleUntil(() -> listed(dialog).equals("[Trips: 2 videos, Secret: 1 video]")));
        // Child 1 is the second row, Secret, so the opened intent must carry PLsecret and that
        // title.
        ViewGroup list = findList(dialog.getWindow().getDecorView());
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("PLsecret", open.getStringExtra("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID"));
        assertEquals("Secret", open.getStringExtra("com.elsania.popupvideo.extra.EXTRA_TITLE"));
    }

    private static ViewGroup findList(View view) {
        // A depth-first search that returns the first RecyclerView under the given view, or null
        // when there is none.
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (ViewGroup) view;
        }
        // The loop condition repeats the instanceof test, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String listed(Dialog dialog) {
        ViewGroup list = findList(dialog.getWindow().getDecorView());
        // Builds text such as "[Trips: 2 videos, Secret: 1 video]" from each row's title and
        // description. A row without a title view gives "?", and only the rows the RecyclerView
        // currently holds as children are read.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView description = list.getChildAt(i).findViewById(R.id.description);
            rows.append(i > 0 ? ", " : "").append(title == null ? "?" : title.getText() + ": " + description.getText());
        }
        return rows.append("]").toString();
    }

    @Test
    public void refreshReloadsTheChannelAndLogOffBringsBackTheLoginCard() throws Exception {
        serve("Sam Viewer");
        signIn();
        assertTrue(idleUntil(() -> "Sam Viewer".contentEquals(text(R.id.youtube_name).getText())));
        // renamed, and without a favourites list (channels made since YouTube dropped it have none)
        serve("Sam Travels", "");
        // The refresh must fetch again, because both the new title and the missing favorites entry
        // come only from the second serve.
        chooseFromMore(R.id.action_refresh);
        assertTrue(idleUntil(() -> "Sam Travels".contentEquals(text(R.id.youtube_name).getText())));
        // An empty stored favorites value shows that refreshing a channel with no favorites key
        // clears the FLsam saved at sign-in.
        assertEquals("", PopupVideoApplication.PREFS.getSecureString("pref_yt_favorites"));

        chooseFromMore(R.id.action_logoff);
        assertTrue(shown(R.id.youtube_login_card));
        assertTrue(!shown(R.id.youtube_card));
        // After log-off the stored account and the likes id both read back as empty strings.
        assertEquals("", LoginHelper.loadYTAccount());
        assertEquals("", PopupVideoApplication.PREFS.getSecureString("pref_yt_likes"));

        // signed in again, and the app left before the channel comes: what came is kept
        List<Runnable> held = new ArrayList<>();
        // The AsyncTask runnables are collected instead of run, so the fetch started by logIn
        // waits until the activity is destroyed. Running them afterwards checks that the fetched
        // title is still saved to the preferences.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        logIn();
        // The activity is destroyed here, so tearDown's isDestroyed check skips a second destroy.
        controller.pause().stop().destroy();
        for (Runnable task : held) {
            task.run();
        }
        assertEquals("Sam Travels", PopupVideoApplication.PREFS.getSecureString("pref_yt_user_title"));
    }

    @Test
    public void aDeclinedPermissionLogsOffWithAToast() throws Exception {
        serve("Sam Viewer");
        signIn();
        assertTrue(idleUntil(() -> text(R.id.youtube_name).getText().length() > 0));
        // the answer of Google's permission screen (request 3), handed on by the activity
        shadowOf(activity).callOnActivityResult(3, Activity.RESULT_CANCELED, new Intent().putExtra("errorMessage", "user declined"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.youtube_login_card));
        assertEquals("", LoginHelper.loadYTAccount());
        // The toast shows the app's own error_deny string, not the errorMessage extra sent with
        // the result.
        assertEquals(activity.getString(R.string.error_deny), ShadowToast.getTextOfLatestToast());
    }

    /** Leaves the tab and comes back, as the user would after the credits changed. */
    private void comeBack(int credits) {
        PopupVideoApplication.PREFS.saveSecureInt("pref_referral_credits", credits);
        // The credits are saved first. Pausing and resuming then gives the fragment a resume pass,
        // after which the ticket texts must reflect the new count.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String ticket() {
        // Joins the offer text and the credits text with " / ", so one assertEquals checks both.
        return text(R.id.get_free_ticket_txt).getText() + " / " + text(R.id.total_credits_txt).getText();
    }

    @Test
    public void theTicketCardShowsTheTierForTheCreditsAndSharesTheLinkOnceSignedIn() throws Exception {
        serve("Sam Viewer");
        open();
        // before a profile gives a referrer id: the offer, and its button explains it
        assertEquals(activity.getString(R.string.get_free_ticket) + " / " + activity.getString(R.string.get_free_ticket_more), ticket());
        // Before sign-in this button opens an AlertDialog titled info_referrer. After sign-in the
        // same button starts a share chooser instead.
        tap(R.id.info_referrer);
        assertEquals(activity.getString(R.string.info_referrer), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // signed in: the channel has no Google+ id, so the referrer id is made from the account
        logIn();
        // The wait is needed because the referrer id is set up asynchronously after the account is
        // picked.
        assertTrue(idleUntil(ReferralHelper::isSetupDone));

        // The worked tiers: 3 credits give Bronze with 7 more to go (10 in all), 14 give Silver
        // with 1 more to go (15), and 15 give Golden with the pro text.
        comeBack(3);
        assertEquals("7 more credits to get unlimited downloads / Bronze ticket: 3 credits", ticket());
        comeBack(14);
        assertEquals("1 more credit to get premium for free / Silver ticket: 14 credits", ticket());
        comeBack(15);
        assertEquals(activity.getString(R.string.pro) + " / Golden ticket: 15 credits", ticket());

        tap(R.id.info_referrer);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text must carry the URL-encoded referrer parameter, where %3D and %26 encode =
        // and &, with utm_content set to Utils.md5 of the account name.
        assertTrue(text, text.contains("referrer=utm_source%3Dreferral%26utm_content%3D" + Utils.md5(ACCOUNT)));
        tap(R.id.referrer_ticket);
        assertEquals(activity.getString(R.string.info_referrer), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        // premium bought: the card goes at once
        BillingService.setPurchasedForTest(activity, InAppConfig.SKU_PREMIUM);
        // The purchase is marked first, so purchasePremium finds it already owned. One looper pass
        // must then be enough to hide the card.
        activity.purchasePremium();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shown(R.id.referrer_card));
    }
}
