/*
 * Shows the videos of one YouTube playlist, named by intent extras, in a grid and hands them to
 * the popup player through EventBus. After the layout is bound, initGoogleAPI sets up an OAuth
 * credential from the stored account, and loadVideos fetches the first page of up to 50 items on a
 * background AsyncTask. Later pages come from scrolling or, after play-all or queue, from a chain
 * of send tasks capped at MAX_VIDEOS; every page is appended to mVideos and to the grid's adapter,
 * while mNextPageToken and mStatus are shared by the tasks and the scroll listener. A sliding
 * panel mirrors the popup's current playlist from PlaylistEvent and NotificationEvent messages
 * while the activity is registered, between onResume and onPause. Account choice, authorization
 * and Play services errors come back through onActivityResult.
 */
package com.elsania.popupvideo.activities;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elsania.popupvideo.BaseActivity;
import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.adapters.PlaylistAdapter;
import com.elsania.popupvideo.adapters.VideosAdapter;
import com.elsania.popupvideo.eventbus.MainActivityEvent;
import com.elsania.popupvideo.eventbus.MessageEvent;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.eventbus.PlayVideosEvent;
import com.elsania.popupvideo.eventbus.PlaylistEvent;
import com.elsania.popupvideo.eventbus.PopupServiceEvent;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.helper.UIHelper;
import com.elsania.popupvideo.helper.VideoHelper;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.views.recyclerview.EndlessRecyclerOnScrollListener;
import com.elsania.popupvideo.youtube.api.YTAuth;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistActivity extends BaseActivity {


    /**
     * onActivityResult branches on REQUEST_GOOGLE_PLAY_SERVICES, REQUEST_ACCOUNT_PICKER and
     * REQUEST_AUTHORIZATION.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    private static final int REQUEST_GMS_ERROR_DIALOG = 1;
    private static final int REQUEST_ACCOUNT_PICKER = 2;
    private static final int REQUEST_AUTHORIZATION = 3;

    /**
     * Upper bound for the chained page loading started from sendVideos. With full 50-item pages
     * the chain stops once mVideos reaches 300, after the sixth page. Scroll-triggered loading is
     * not limited by it.
     */
    private static final int MAX_VIDEOS = 300;

    /**
     * Only STATUS_LOADING is ever tested: the scroll listener starts no new page while a task is
     * loading.
     */
    private static final int STATUS_NOT_LOADED = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FINISHED = 3;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.adView)
    AdView mAdView;

    @Bind(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingUpPanelLayout;

    @Bind(R.id.playlist_panel)
    RelativeLayout mPlaylistLayout;
    @Bind(R.id.playlist_close)
    ImageButton mPlaylistClose;
    @Bind(R.id.playlist_current_title)
    TextView mPlaylistCurrentTitle;
    @Bind(R.id.playlist_play_pause)
    ImageButton mPlaylistPlayPauseButton;
    @Bind(R.id.playlist_current_thumbnail)
    ImageView mPlaylistCurrentThumbnail;
    @Bind(R.id.playlist_view) RecyclerView mPlaylistRecyclerView;
    @Bind(R.id.videos_recycler) RecyclerView mVideosRecyclerView;

    private GridLayoutManager mPlaylistLayoutManager;
    private GridLayoutManager mVideosLayoutManager;

    private PlaylistAdapter mPlaylistAdapter;
    private VideosAdapter mVideosAdapter;
    /**
     * Set to STATUS_LOADING at the start of each task's background work. It becomes
     * STATUS_FINISHED when the task ends or, for the send task, when it is cancelled.
     */
    private int mStatus = STATUS_NOT_LOADED;
    /**
     * Replaced with a new list in onCreate. The tasks add to it only in onPostExecute, which runs
     * on the main thread.
     */
    private List<WatchVideo> mVideos = new ArrayList<>();

    /**
     * Holds the OAuth scopes and the selected account. Each task builds its YouTube client from
     * it, so a request uses whichever account is selected when that task runs.
     */
    GoogleAccountCredential credential;
    /**
     * transport and jsonFactory are shared by every YouTube client the tasks build.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    /**
     * initGoogleAPI loads only when this is non-empty, but loadVideos and loadMoreVideos only
     * check that it is not null. A declined permission resets it to empty.
     */
    private String mYouTubeAccountName;
    private String mTitle = "";
    private String mYTplaylistId = "";
    /**
     * Empty before the first load and after a page with no items, and null once a response carries
     * no next page token. Scroll loading needs it to be non-empty, while the send chain only needs
     * it to be non-null.
     */
    private String mNextPageToken = "";

    /**
     * Kept from onCreateOptionsMenu so that enableMenuItems can reveal play and queue when the
     * first page lands; it is null until the menu exists.
     */
    private Menu mOptionsMenu;

    /**
     * Shared by the close and play/pause buttons; the view ID picks the action.
     */
    @OnClick({R.id.playlist_close, R.id.playlist_play_pause })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playlist_close:
                // Close only shrinks the panel to its bar, and does so only while the popup is
                // running.
                collapsePlaylistPanelTop();
                break;
            case R.id.playlist_play_pause:
                // ask the popup to toggle play/pause
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_PLAY_PAUSE));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mOptionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        // The first page may have come before the menu was made.
        if (mVideos.size() > 0) {
            enableMenuItems();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Both actions send the whole mVideos list and differ only in playNow, which makes the
        // first video start at once. Any other item, such as the toolbar home button, goes to the
        // base class.
        switch (item.getItemId()) {
            case R.id.action_play_all:
                sendVideos(true, null);
                result = true;
                break;
            case R.id.action_add_to_queue:
                sendVideos(false, null);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Sends videos, or mVideos when videos is null, to the popup and keeps fetching pages while
     * more exist; nothing happens while mVideos is empty. With no PlayVideosEvent subscriber the
     * popup is started and the event is posted sticky, so EventBus delivers it once the popup
     * registers; in that case the first video is launched only for a full-list send. Otherwise the
     * event goes straight to the running subscriber, and the first video is launched only when
     * playNow is set.
     */
    private void sendVideos(boolean playNow, List<WatchVideo> videos) {
        if (mVideos.size() != 0) {
            if (!EventBus.getDefault().hasSubscriberForEvent(PlayVideosEvent.class)) {
                VideoHelper.showPopup();
                EventBus.getDefault().postSticky(new PlayVideosEvent(PlayVideosEvent.TYPE_PLAYLIST, videos != null ? videos : mVideos, playNow));
                if (videos == null) VideoHelper.launchVideo(mVideos.get(0));
            } else {
                EventBus.getDefault().post(new PlayVideosEvent(PlayVideosEvent.TYPE_PLAYLIST, videos == null ? mVideos : videos, playNow));
                if (playNow) {
                    VideoHelper.launchVideo(mVideos.get(0));
                }
            }
            // Chains the next page. The send task's onPostExecute calls back here with only the
            // new page, so each round queues that page and asks for another. With 50-item pages
            // the list grows 50, 100, and so on up to 300, where 300 < MAX_VIDEOS fails and the
            // chain ends.
            if (mNextPageToken != null && mVideos.size() < MAX_VIDEOS) {
                loadMoreVideos(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        mVideos = new ArrayList<>();

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow closes the activity instead of navigating to a parent screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both extras may be absent; a missing or empty title keeps the default action bar title.
        mYTplaylistId = getIntent().getStringExtra("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID");
        mTitle = getIntent().getStringExtra("com.elsania.popupvideo.extra.EXTRA_TITLE");

        if (mTitle != null && mTitle.length() > 0) {
            getSupportActionBar().setTitle(mTitle);
        }

        //set adView to adHelper
        adHelper.setAdView(mAdView);

        //if not premmium load ad
        if (!InAppConfig.isPremium()) {
            adHelper.loadAd();
        }

        // The views are set up before initGoogleAPI, which may start a load whose results go into
        // mVideosAdapter.
        initVideosList();
        initPlaylist();
        initPlaylistPanel();

        initGoogleAPI();
    }

    private void initVideosList() {
        mVideosAdapter = new VideosAdapter();

        // The loading row shows until the first load reports videos or no videos. With no stored
        // account, no load starts from onCreate.
        mVideosAdapter.addLoadingCircle();

        mVideosRecyclerView.setHasFixedSize(true);

        // One column per 600 dp of width, plus one. For example, 360 dp gives 360 / 600 + 1 = 1
        // column, and 1280 dp gives 2 + 1 = 3. onConfigurationChanged recomputes the count.
        mVideosLayoutManager = new GridLayoutManager(this, getResources().getConfiguration().screenWidthDp / 600 + 1);
        mVideosLayoutManager.setSmoothScrollbarEnabled(true);
        mVideosRecyclerView.setLayoutManager(mVideosLayoutManager);

        mVideosRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mVideosLayoutManager){
            @Override
            public void onLoadMore(int currentPage) {
                // Reaching the end of the grid fetches another page only when a token is left and
                // no task is loading. An empty token means the last fetch returned no items.
                if (mNextPageToken != null && mNextPageToken.length() > 0 && mStatus != STATUS_LOADING){
                    L.d("load more");
                    loadMoreVideos(false);
                }
            }
        });

        mVideosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mVideosRecyclerView.setAdapter(mVideosAdapter);
    }

    private void initPlaylist() {
        mPlaylistRecyclerView.setHasFixedSize(true);

        // Uses the same width rule as the videos grid. The adapter is attached later, on the first
        // PlaylistEvent.
        mPlaylistLayoutManager = new GridLayoutManager(this, getResources().getConfiguration().screenWidthDp / 600 + 1);
        mPlaylistLayoutManager.setSmoothScrollbarEnabled(true);
        mPlaylistRecyclerView.setLayoutManager(mPlaylistLayoutManager);

        mPlaylistRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initPlaylistPanel() {
        // The panel starts hidden. It appears when a PlaylistEvent arrives while the popup is
        // running, or on a show-playlist message.
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mSlidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelCollapsed(View view) {
                // The close button is shown only while the panel is expanded or anchored, since
                // collapsing the panel is all it does.
                if (mPlaylistClose.getVisibility() != View.GONE) {
                    mPlaylistClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelExpanded(View view) {
                if (mPlaylistClose.getVisibility() != View.VISIBLE) {
                    mPlaylistClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelAnchored(View view) {
                if (mPlaylistClose.getVisibility() != View.VISIBLE) {
                    mPlaylistClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelHidden(View view) {
                if (mPlaylistClose.getVisibility() != View.GONE) {
                    mPlaylistClose.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //if popup is running don't hide playlist
        if (!EventBus.getDefault().hasSubscriberForEvent(PopupServiceEvent.class)) {
            hidePlaylistPanel();
        }

        // A playlist update and a deactivation are posted on resume and pause. Their meaning belongs to the
        // receivers.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_UPDATE_PLAYLIST));
    }

    @Override
    protected void onPause() {
        // After unregistering, panel and play-state events are not received while the activity is
        // in the background. onResume registers again and posts TYPE_UPDATE_PLAYLIST.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_DEACTIVATE_ACTIVITY));

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    /**
     * Mirrors the popup's playlist in the panel. The bounds check skips the header update when
     * currentPosition is past the end, for example 3 items and position 3, but the adapter is
     * still created or updated. Any exception is logged, and the remaining steps are skipped.
     */
    @Subscribe
    public void onPlaylistEvent(PlaylistEvent playlistEvent) {
        try {
            if (playlistEvent.items.size() > playlistEvent.currentPosition) {
                PlaylistItem currentItem = playlistEvent.items.get(playlistEvent.currentPosition);
                adHelper.setCurrentPlayingItem(currentItem);
                mPlaylistCurrentTitle.setText(currentItem.title);
                updateIsPlaying(playlistEvent.isPlayling);
                Glide.with(this).load(currentItem.thumbnail).placeholder(R.drawable.watch_placeholder).crossFade().into(mPlaylistCurrentThumbnail);
            }

            // The adapter is created on the first event and reused afterwards; the list has no
            // adapter before then.
            if (mPlaylistAdapter == null) {
                mPlaylistAdapter = new PlaylistAdapter(playlistEvent.items, playlistEvent.currentPosition);
                mPlaylistRecyclerView.setAdapter(mPlaylistAdapter);
            } else {
                mPlaylistAdapter.updateItems(playlistEvent.items, playlistEvent.currentPosition);
            }

            mPlaylistRecyclerView.smoothScrollToPosition(playlistEvent.currentPosition);

            // Shows the panel as a bar only if it was hidden and the popup is running. An expanded
            // or anchored panel is left as it is.
            collapsePlaylistPanel();
        } catch (Exception e) {
            L.e(e, "error playlist");
        }
    }

    @Subscribe
    public void onNotificationEvent(NotificationEvent notificationEvent) {
        switch (notificationEvent.eventType) {
            // An unregister clears the playing state, hides the panel and cancels a pending chained page
            // send, so videos are not pushed after playback ends.
            case NotificationEvent.TYPE_UNREGISTER:
                adHelper.setCurrentPlayingItem(null);
                adHelper.setPlaying(false);
                hidePlaylistPanel();

                //cancel loading next page
                if (loadMoreVideosSendAsyncTask != null && loadMoreVideosSendAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadMoreVideosSendAsyncTask.cancel(true);
                }
                break;
            case NotificationEvent.TYPE_UPDATE:
            case NotificationEvent.TYPE_UPDATE_PLAY_STATE:
                // isPlaying is nullable; a null value leaves the play/pause icon unchanged.
                if (notificationEvent.isPlaying != null) {
                    updateIsPlaying(notificationEvent.isPlaying);
                }
                break;
        }
    }

    private void hidePlaylistPanel() {
        if (mSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    private void collapsePlaylistPanel() {
        if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN &&
                EventBus.getDefault().hasSubscriberForEvent(PopupServiceEvent.class)) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Unlike collapsePlaylistPanel, this also collapses an expanded or anchored panel. With no
     * popup running, the panel is left alone.
     */
    private void collapsePlaylistPanelTop() {
        if (mSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED &&
                EventBus.getDefault().hasSubscriberForEvent(PopupServiceEvent.class)) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * HIDDEN goes to ANCHORED, and any other state except EXPANDED goes to EXPANDED. A second show
     * request therefore moves an anchored panel to fully open.
     */
    private void anchorPlaylistPanel() {
        if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        } else if (mSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }


    /**
     * Also records the state in the ad helper. The button shows pause while playing and play while
     * paused.
     */
    private void updateIsPlaying(boolean isPlayling) {
        adHelper.setPlaying(isPlayling);
        if (isPlayling) {
            mPlaylistPlayPauseButton.setImageResource(R.drawable.ic_pause_black_36dp);
        } else {
            mPlaylistPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_black_36dp);
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            // Answers a popup's registration with a playlist update, the message posted on resume.
            case MessageEvent.TYPE_REGISTER_POPUP:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_UPDATE_PLAYLIST));
                break;
            case MessageEvent.TYPE_SHOW_PLAYLIST:
                if (!InAppConfig.isPremium() && PopupVideoApplication.PREFS.getInt("pref_app_launch_count", 0) >= 5) {
                }
                // The show request opens the panel whether or not the popup is running, unlike the
                // collapse helpers.
                anchorPlaylistPanel();
                break;
        }
    }

    @Subscribe
    public void onMainActivityEvent(MainActivityEvent mainActivityEvent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same rule as in init: rotating from 360 dp to 640 dp goes from 1 to 640 / 600 + 1 = 2
        // columns.
        mPlaylistLayoutManager.setSpanCount(newConfig.screenWidthDp / 600 + 1);
        mVideosLayoutManager.setSpanCount(newConfig.screenWidthDp / 600 + 1);
    }

    @Override
    public void onBackPressed() {
        // Back first folds an open panel down to its bar. Only a collapsed or hidden panel lets
        // the activity finish.
        if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }


    private void initGoogleAPI() {
        // YTAuth.SCOPES gives the OAuth scopes. ExponentialBackOff makes the credential retry
        // failed token fetches with growing delays.
        credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(YTAuth.SCOPES));
        credential.setBackOff(new ExponentialBackOff());

        mYouTubeAccountName = LoginHelper.loadYTAccount();

        // Loading starts only with a stored, non-empty account. Otherwise the grid keeps its
        // loading row until an activity result supplies an account.
        if (mYouTubeAccountName != null && mYouTubeAccountName.length() > 0) {
            youtubeLogin();
            loadVideos();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pref_yt_account", mYouTubeAccountName);
    }

    /**
     * Only selects the account on the credential; tokens are fetched later, when a request runs.
     */
    public void youtubeLogin() {
        credential.setSelectedAccountName(mYouTubeAccountName);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case handles its own request code, while the two checks after the switch run for
        // every request code.
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Once Play services are resolved, haveGooglePlayServices asks for an account if
                // none is selected. Otherwise availability is checked again, which may show the
                // dialog once more.
                if (resultCode == RESULT_OK) {
                    haveGooglePlayServices();
                } else {
                    checkGooglePlayServicesAvailable();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    // AccountManager.KEY_ACCOUNT_NAME is the extra "authAccount". A picker result
                    // therefore also meets the check below, which stores the name again and starts
                    // loadVideos.
                    String accountName =
                            data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        mYouTubeAccountName = accountName;
                        credential.setSelectedAccountName(accountName);

                        LoginHelper.saveYTAccount(mYouTubeAccountName);
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                // A refused authorization sends the user back to pick an account.
                if (resultCode != RESULT_OK) {
                    chooseAccount();
                }
        }
        // USER DENIED GOOGLE PERMISSIONS
        if (data != null && data.getExtras() != null && data.hasExtra("errorMessage") &&
                (data.getExtras().getString("errorMessage") != null &&
                data.getExtras().getString("errorMessage").equals("user declined"))) {
            // A decline clears both the stored account and the field, so a later initGoogleAPI
            // loads nothing.
            LoginHelper.logOutYTAccount();
            mYouTubeAccountName = "";
            UIHelper.toaster(getString(R.string.error_deny));
        }

        // Any result carrying a non-empty account name selects and stores it, then reloads the
        // first page, which replaces mVideos.
        if (data != null && data.getExtras() != null && data.hasExtra("authAccount") &&
                (data.getExtras().getString("authAccount") != null &&
                        data.getExtras().getString("authAccount").length() > 0)) {
            mYouTubeAccountName = data.getExtras().getString("authAccount");
            credential.setSelectedAccountName(mYouTubeAccountName);

            LoginHelper.saveYTAccount(mYouTubeAccountName);

            loadVideos();
        }
    }

    //load videos from youtube account
    private void loadVideos(){
        if (mYouTubeAccountName != null){
            // The network calls run off the main thread, and onPostExecute applies the result on
            // the main thread.
            loadVideosAsyncTask = new AsyncTask<Void, Void, List<WatchVideo>> () {

                @Override
                protected List<WatchVideo> doInBackground(Void... arg0) {
                    mStatus = STATUS_LOADING;

                    YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                            .setApplicationName("awesome-popup-video")
                            .build();

                    try {
                        // Fetches up to 50 playlist items with only the ID and contentDetails
                        // parts; each item's video ID is read from contentDetails.
                        PlaylistItemListResponse playlistItemListResponse = youtube.playlistItems()
                                .list("id,contentDetails")
                                .setPlaylistId(mYTplaylistId)
                                .setMaxResults(50L)
                                .execute();

                        // An empty playlist falls through to null, so the grid shows no videos and
                        // the token stays as it was.
                        if (playlistItemListResponse.getItems().size() > 0) {
                            mNextPageToken = playlistItemListResponse.getNextPageToken();

                            List<WatchVideo> videos = new ArrayList<>();
                            List<String> videoIds = new ArrayList<>();
                            for (com.google.api.services.youtube.model.PlaylistItem pi : playlistItemListResponse.getItems()) {
                                videoIds.add(pi.getContentDetails().getVideoId());
                            }

                            // One request covers the whole page: IDs a, b and c become the single
                            // parameter "a,b,c". Each video in the response becomes one
                            // WatchVideo.
                            VideoListResponse vlr = youtube.videos()
                                    .list("id,snippet")
                                    .setId(TextUtils.join(",", videoIds))
                                    .execute();

                            for (Video video : vlr.getItems()) {
                                WatchVideo videoData = new WatchVideo(video);
                                videos.add(videoData);
                            }
                            return videos;
                        }
                    } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                        showGooglePlayServicesAvailabilityErrorDialog(
                                availabilityException.getConnectionStatusCode());
                    } catch (UserRecoverableAuthIOException userRecoverableException) {
                        startActivityForResult(
                                userRecoverableException.getIntent(), REQUEST_AUTHORIZATION);
                    } catch (IOException e) {
                        L.e(e, "error load uploaded videos");
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(List<WatchVideo> videos) {
                    mStatus = STATUS_FINISHED;

                    // Null covers both an empty playlist and every caught error.
                    if (videos == null) {
                        mVideosAdapter.setNoVideos();
                    } else {
                        // mVideos holds every loaded page. It is what play-all and queue send.
                        // A reload (after authorization) starts again from this first page.
                        mVideos.clear();
                        mVideos.addAll(videos);
                        mVideosAdapter.setVideos(videos);

                        // Play and queue stay hidden until the first page arrives. If the menu is
                        // not created yet, onCreateOptionsMenu shows them.
                        enableMenuItems();
                    }
                }

            };
            loadVideosAsyncTask.execute((Void) null);
        }
    }

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu covers that case.
     */
    private void enableMenuItems() {
        if (mOptionsMenu != null) {
            mOptionsMenu.findItem(R.id.action_play_all).setVisible(true);
            mOptionsMenu.findItem(R.id.action_add_to_queue).setVisible(true);
        }
    }

    private void disableMenuItems() {
        if (mOptionsMenu != null) {
            mOptionsMenu.findItem(R.id.action_play_all).setVisible(false);
            mOptionsMenu.findItem(R.id.action_add_to_queue).setVisible(false);
        }
    }

    /**
     * Kept as fields so that onNotificationEvent can cancel the send task. Each call overwrites
     * the reference.
     */
    AsyncTask<Void, Void, List<WatchVideo>> loadMoreVideosAsyncTask;
    AsyncTask<Void, Void, List<WatchVideo>> loadMoreVideosSendAsyncTask;
    AsyncTask<Void, Void, List<WatchVideo>> loadVideosAsyncTask;
    /**
     * Fetches the page after mNextPageToken on a background task. With sendVideos true, the page
     * is also forwarded to the popup through sendVideos, which may chain the next page; otherwise
     * the page only joins the grid and mVideos. Both variants show a loading row first and remove
     * it when nothing comes back.
     */
    private void loadMoreVideos(boolean sendVideos){
        if (mYouTubeAccountName != null) {

            mVideosAdapter.addLoadingCircle();

            if (sendVideos) {
                loadMoreVideosSendAsyncTask = new AsyncTask<Void, Void, List<WatchVideo>>() {

                    @Override
                    protected List<WatchVideo> doInBackground(Void... arg0) {
                        mStatus = STATUS_LOADING;

                        YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                                .setApplicationName("awesome-popup-video")
                                .build();

                        try {
                            PlaylistItemListResponse playlistItemListResponse = youtube.playlistItems()
                                    .list("id,contentDetails")
                                    .setPageToken(mNextPageToken)
                                    .setPlaylistId(mYTplaylistId)
                                    .setMaxResults(50L)
                                    .execute();

                            // Cleared before the check so that an empty page leaves an empty
                            // token, which stops scroll loading. A non-empty page sets the
                            // response's token, which is null on the last page.
                            mNextPageToken = "";

                            if (playlistItemListResponse.getItems().size() > 0) {
                                mNextPageToken = playlistItemListResponse.getNextPageToken();

                                List<WatchVideo> videos = new ArrayList<>();
                                List<String> videoIds = new ArrayList<>();
                                for (com.google.api.services.youtube.model.PlaylistItem pi : playlistItemListResponse.getItems()) {
                                    videoIds.add(pi.getContentDetails().getVideoId());
                                }

                                VideoListResponse vlr = youtube.videos()
                                        .list("id,snippet")
                                        .setId(TextUtils.join(",", videoIds))
                                        .execute();

                                for (Video video : vlr.getItems()) {
                                    WatchVideo videoData = new WatchVideo(video);
                                    videos.add(videoData);
                                }
                                return videos;
                            }
                        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                            showGooglePlayServicesAvailabilityErrorDialog(
                                    availabilityException.getConnectionStatusCode());
                        } catch (UserRecoverableAuthIOException userRecoverableException) {
                            startActivityForResult(
                                    userRecoverableException.getIntent(), REQUEST_AUTHORIZATION);
                        } catch (IOException e) {
                            L.e(e, "error load uploaded videos");
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(List<WatchVideo> videos) {
                        mStatus = STATUS_FINISHED;

                        if (videos == null) {
                            mVideosAdapter.popLoadingItem();
                        } else {
                            // The new page goes to the full list and the grid, and then only this
                            // page is queued, with playNow false.
                            mVideos.addAll(videos);
                            mVideosAdapter.addVideos(videos);
                            sendVideos(false, videos);
                        }
                    }

                    @Override
                    protected void onCancelled(List<WatchVideo> videos) {
                        // A cancelled send (playback ended) ends here instead of in onPostExecute.
                        mStatus = STATUS_FINISHED;
                        mVideosAdapter.popLoadingItem();
                    }

                };
                loadMoreVideosSendAsyncTask.execute((Void) null);
            } else {
                loadMoreVideosAsyncTask = new AsyncTask<Void, Void, List<WatchVideo>>() {

                    @Override
                    protected List<WatchVideo> doInBackground(Void... arg0) {
                        mStatus = STATUS_LOADING;

                        YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                                .setApplicationName("awesome-popup-video")
                                .build();

                        try {
                            PlaylistItemListResponse playlistItemListResponse = youtube.playlistItems()
                                    .list("id,contentDetails")
                                    .setPageToken(mNextPageToken)
                                    .setPlaylistId(mYTplaylistId)
                                    .setMaxResults(50L)
                                    .execute();

                            mNextPageToken = "";

                            if (playlistItemListResponse.getItems().size() > 0) {
                                mNextPageToken = playlistItemListResponse.getNextPageToken();

                                List<WatchVideo> videos = new ArrayList<>();
                                List<String> videoIds = new ArrayList<>();
                                for (com.google.api.services.youtube.model.PlaylistItem pi : playlistItemListResponse.getItems()) {
                                    videoIds.add(pi.getContentDetails().getVideoId());
                                }

                                VideoListResponse vlr = youtube.videos()
                                        .list("id,snippet")
                                        .setId(TextUtils.join(",", videoIds))
                                        .execute();

                                for (Video video : vlr.getItems()) {
                                    WatchVideo videoData = new WatchVideo(video);
                                    videos.add(videoData);
                                }
                                return videos;
                            }
                        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                            showGooglePlayServicesAvailabilityErrorDialog(
                                    availabilityException.getConnectionStatusCode());
                        } catch (UserRecoverableAuthIOException userRecoverableException) {
                            startActivityForResult(
                                    userRecoverableException.getIntent(), REQUEST_AUTHORIZATION);
                        } catch (IOException e) {
                            L.e(e, "error load uploaded videos");
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(List<WatchVideo> videos) {
                        mStatus = STATUS_FINISHED;

                        // Null removes the loading row. After an empty page the token is empty and
                        // no more scroll loads start; after an exception the token is unchanged,
                        // so the next scroll tries again.
                        if (videos == null) {
                            mVideosAdapter.popLoadingItem();
                        } else {
                            mVideos.addAll(videos);
                            mVideosAdapter.addVideos(videos);
                        }
                    }

                };
                loadMoreVideosAsyncTask.execute((Void) null);
            }
        }
    }

    /**
     * Called from the background tasks, so the dialog is built and shown on the UI thread. Its
     * result returns as REQUEST_GOOGLE_PLAY_SERVICES.
     */
    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        runOnUiThread(new Runnable() {
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                        PlaylistActivity.this, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }
    /**
     * Shows the error dialog and returns false for problems the user can resolve; returns true
     * otherwise.
     */
    private boolean checkGooglePlayServicesAvailable() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        }
        return true;
    }
    private void haveGooglePlayServices() {
        // check if there is already an account selected
        if (credential.getSelectedAccountName() == null) {
            // ask user to choose account
            chooseAccount();
        }
    }
    /**
     * The picker's result comes back as REQUEST_ACCOUNT_PICKER, with the chosen name in the
     * extras.
     */
    private void chooseAccount() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }
}
