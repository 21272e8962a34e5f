package com.elsania.popupvideo.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.adapters.PlaylistAdapter;
import com.elsania.popupvideo.eventbus.ActivityResultEvent;
import com.elsania.popupvideo.eventbus.MainActivityEvent;
import com.elsania.popupvideo.eventbus.MessageEvent;
import com.elsania.popupvideo.eventbus.PlaylistEvent;
import com.elsania.popupvideo.eventbus.ReferrerEvent;
import com.elsania.popupvideo.fragments.BaseFragment;
import com.elsania.popupvideo.fragments.MeFragment;
import com.elsania.popupvideo.fragments.SettingsFragment;
import com.elsania.popupvideo.fragments.WatchFragment;
import com.elsania.popupvideo.helper.EventHelper;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.util.Dialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: the What to watch, Me and Settings tabs. It also answers the intents the app sends
 * it: the download and share offers for a video link (ACTION_DOWNLOAD, ACTION_SHARE) and the
 * popup's queue (ACTION_OPEN_PLAYLIST). While resumed it listens on the bus, so the popup's
 * playlist button asks it for the queue in place.
 */
public class MainActivity extends BasePurchaseActivity {
    private static final String ACTION_DOWNLOAD = "com.elsania.popupvideo.ACTION_DOWNLOAD";
    private static final String ACTION_SHARE = "com.elsania.popupvideo.ACTION_SHARE";
    private static final String ACTION_OPEN_PLAYLIST = "com.elsania.popupvideo.ACTION_OPEN_PLAYLIST";
    private static final String EXTRA_VIDEO_LINK = "com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK";

    private static final String[] TAB_TAGS = {"watch", "me", "settings"};
    private static final String STATE_TAB = "tab";

    private final BaseFragment[] mFragments = new BaseFragment[TAB_TAGS.length];
    private LinearLayout mTabs;
    private int mCurrentTab = 0;

    /**
     * Set when the queue was asked for; the queue shows once the popup sends it.
     */
    private boolean mQueueRequested = false;
    private AlertDialog mQueueDialog;
    private PlaylistAdapter mQueueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = (LinearLayout) findViewById(R.id.main_tabs);

        // Fragments come back by themselves after a restart, so only missing ones are added.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            mFragments[i] = (BaseFragment) fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (mFragments[i] == null) {
                mFragments[i] = newFragment(i);
                transaction.add(R.id.main_content, mFragments[i], TAB_TAGS[i]);
            }
            addTab(i, mFragments[i].getTitle());
        }
        transaction.commit();

        selectTab(savedInstanceState != null ? savedInstanceState.getInt(STATE_TAB, 0) : 0);

        // A restart does not repeat the request that started the activity.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    private BaseFragment newFragment(int position) {
        switch (position) {
            case 1:
                return new MeFragment();
            case 2:
                return new SettingsFragment();
            default:
                return new WatchFragment();
        }
    }

    private void addTab(final int position, String title) {
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.main_tab, mTabs, false);
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        mTabs.addView(tab);
    }

    /**
     * Shows the tab's fragment and hides the others.
     */
    private void selectTab(int position) {
        mCurrentTab = position;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == position) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            mTabs.getChildAt(i).setSelected(i == position);
        }
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null) return;

        VideoLink videoLink = intent.getParcelableExtra(EXTRA_VIDEO_LINK);
        switch (action) {
            case ACTION_DOWNLOAD:
                if (videoLink != null) {
                    Dialogs.showDownloadPurchaseDialog(this, videoLink);
                }
                break;
            case ACTION_SHARE:
                if (videoLink != null) {
                    Dialogs.showSharePurchaseDialog(this, videoLink);
                }
                break;
            case ACTION_OPEN_PLAYLIST:
                // Asked for once resumed, when the activity listens for the answer.
                mQueueRequested = true;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mQueueRequested) {
            requestQueue();
        }
    }

    @Override
    protected void onPause() {
        // The popup stops sending its queue.
        EventHelper.postEvent(new MessageEvent(MessageEvent.TYPE_DEACTIVATE_ACTIVITY));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, mCurrentTab);
    }

    /**
     * Asks the popup for its queue; the popup answers with a PlaylistEvent.
     */
    private void requestQueue() {
        mQueueRequested = true;
        EventHelper.postEvent(new MessageEvent(MessageEvent.TYPE_UPDATE_PLAYLIST));
    }

    /**
     * Marks this activity as listening, so the popup's playlist button asks it in place.
     */
    @Subscribe
    public void onMainActivityEvent(MainActivityEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == MessageEvent.TYPE_SHOW_PLAYLIST) {
            requestQueue();
        }
    }

    /**
     * Shows the popup's queue when it was asked for, and keeps a queue on screen up to date.
     * Tapping an item plays it in the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistEvent(PlaylistEvent event) {
        boolean showing = mQueueDialog != null && mQueueDialog.isShowing();
        if (!mQueueRequested && !showing) return;
        mQueueRequested = false;

        if (mQueueDialog == null) {
            mQueueAdapter = new PlaylistAdapter(event.items, event.currentPosition);
            RecyclerView queueView = new RecyclerView(this);
            queueView.setLayoutManager(new LinearLayoutManager(this));
            queueView.setAdapter(mQueueAdapter);
            mQueueDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.queue)
                    .setView(queueView)
                    .create();
        } else {
            mQueueAdapter.updateItems(event.items, event.currentPosition);
        }
        if (!showing) {
            mQueueDialog.show();
        }
    }

    /**
     * The referral prompts ("plan B", "show me how", "learn more") ask for the referral info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReferrerEvent(ReferrerEvent event) {
        if (event.getType() == ReferrerEvent.TYPE_SHOW_INFO) {
            Dialogs.showReferrerInfoDialog(this);
        }
    }

    /**
     * Shares the user's referral link.
     */
    public void shareUrl() {
        ReferralHelper.shareLink(this);
    }

    /**
     * Results of the requests this activity started reach the fragments through the bus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventHelper.postEvent(new ActivityResultEvent(requestCode, resultCode, data));
    }
}
