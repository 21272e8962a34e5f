/*
 * Shows the help screen, which includes a mock popup player that loops a bundled promo video
 * behind a circular reveal, plus mock notification and text views. onCreate binds the views and
 * fills the mock controls with fixed values. It also sets up the video, the reveal animator and
 * the playback callbacks, and schedules playback to start one second later. Premium users lose the
 * buy frame, and a package check may show an extra frame instead. The click method routes taps on
 * the store, rating, purchase and forum views to the matching intents or to the purchase flow.
 */
package com.elsania.popupvideo.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.custom.CircularReveal;
import com.elsania.popupvideo.player.AwesomeVideoStateListener;
import com.elsania.popupvideo.player.AwesomeVideoView;
import com.elsania.popupvideo.util.Analytics;
import com.elsania.popupvideo.util.AnimUtils;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.views.compat.ProgressBarCircularIndeterminate;

/**
 * Extends BasePurchaseActivity, which supplies premiumChecker and purchasePremium, and overrides
 * animatePremium to hide the buy offer.
 */
public class HelpActivity extends BasePurchaseActivity {

    @Bind(R.id.video_view)
    AwesomeVideoView mVideoView;
    @Bind(R.id.progressbar)
    ProgressBarCircularIndeterminate mProgressBar;
    @Bind(R.id.video_mask)
    CircularReveal mCircularReveal;
    @Bind(R.id.footer)
    TextView mFooterText;
    @Bind(R.id.player_overlay_seekbar)
    SeekBar mSeekBar;
    @Bind(R.id.help_title)
    TextView mHelpTitle;
    @Bind(R.id.help_minimize)
    TextView mHelpMinimize;
    @Bind(R.id.from_app_help)
    TextView mFromAppHelp;
    @Bind(R.id.minimize_help)
    TextView mMinimizeHelp;
    @Bind(R.id.help_icon)
    TextView mHelpIcon;
    @Bind(R.id.for_icon_help)
    TextView mForHelpIcon;
    @Bind(R.id.title)
    TextView mNotificationTitle;
    @Bind(R.id.content_text)
    TextView mNotificationContentText;
    @Bind(R.id.cover)
    ImageView mNotificationIcon;
    @Bind(R.id.notification_root)
    LinearLayout mNotificationRoot;
    @Bind(R.id.help_special)
    TextView mHelpSpecial;
    @Bind(R.id.hud_total_time)
    TextView mTotalTime;
    @Bind(R.id.hud_play_button)
    ImageButton mPlayButton;
    @Bind(R.id.buy_frame)
    FrameLayout mBuyFrame;
    @Bind(R.id.xda_frame)
    FrameLayout mXdaFrame;
    @Bind(R.id.queue_layout)
    RelativeLayout mQueueLayout;
    @Bind(R.id.hud_fullscreen)
    ImageView mFullscreen;
    @Bind(R.id.hud_close)
    ImageView mClose;
    @Bind(R.id.xda_txt)
    TextView mXdaTxt;
    @Bind(R.id.next)
    ImageButton mNextButton;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Lets the first-frame reveal run only once; it is cleared the first time it runs.
     */
    private boolean runAnimation = true;
    /**
     * Replaced by a new Handler in onCreate, and that new instance is the one onDestroy clears.
     */
    private Handler mHudHandler = new Handler();
    /**
     * Starts the demo one second after onCreate (see the postDelayed below); onDestroy removes it
     * if it has not run yet.
     */
    private Runnable mHudRunnable = new Runnable() {
        @Override
        public void run() {
            mVideoView.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs the inherited premium check before the screen decides below whether to show the buy
        // frame.
        premiumChecker.run();

        // A 10-step bar set to 5, together with the "5:00" total time and the pause icon, makes
        // the mock player look half played and running.
        mSeekBar.setMax(10);
        mSeekBar.setProgress(5);
        htmlize(mHelpTitle, mFromAppHelp, mHelpIcon, mForHelpIcon, mHelpSpecial, mFooterText, mMinimizeHelp);
        mNotificationTitle.setText(R.string.notification_title_help);
        mNotificationContentText.setText(R.string.notification_content_text);
        mNotificationIcon.setImageResource(R.drawable.sample);

        // For premium users the buy offer is removed and the package check runs once, which may
        // reveal the forum frame.
        if (InAppConfig.isPremium()) {
            mBuyFrame.setVisibility(View.GONE);
            checkForXposed.run();
        }
        mTotalTime.setText("5:00");
        mPlayButton.setImageResource(R.drawable.ic_pause);

        // An android.resource URI pointing at the raw resource, so the video plays from inside the
        // APK with no file or network access.
        final String promoVideo = "android.resource://" + getPackageName() + "/" + R.raw.promo_video_small;
        // Grows the mask's circleRadius from 0 to 100 over the platform's medium animation time,
        // uncovering the video once playback begins.
        final ObjectAnimator anim = ObjectAnimator.ofInt(mCircularReveal, "circleRadius", 0, 100);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        mVideoView.setVideoFromBeginning(promoVideo);
        // Loops the demo by reloading the same source from the start and playing again whenever it
        // finishes.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.setVideoFromBeginning(promoVideo);
                mVideoView.start();
            }
        });
        mVideoView.setOnPlayStateListener(new AwesomeVideoStateListener() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onBuffer() {

            }

            @Override
            public boolean onStopWithExternalError(int position) {
                AnimUtils.runFadeOutAnimation(mProgressBar);
                mVideoView.setVisibility(View.VISIBLE);
                anim.start();
                return false;
            }

            @Override
            public void onFirstVideoFrameRendered() {
                // Later first-frame callbacks, for example after a loop restart, skip the reveal
                // because the flag is already false.
                if (runAnimation) {
                    AnimUtils.runOutAnimation(mProgressBar, R.anim.zoom_out);
                    mVideoView.setVisibility(View.VISIBLE);
                    anim.start();
                    runAnimation = false;
                }
            }
        });
        mHudHandler = new Handler();
        // Playback starts one second after creation, and the spinner stays visible until the first
        // frame arrives.
        mHudHandler.postDelayed(mHudRunnable, 1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mQueueLayout.setVisibility(View.GONE);
        mNextButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending start keeps the runnable from calling start() on a view whose
        // activity has already been destroyed.
        mHudHandler.removeCallbacks(mHudRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the action by the tapped view's id, and ids not listed in the switch do nothing.
     */
    public void click(View view) {
        Uri uri;
        switch (view.getId()) {
            case R.id.reminders_layout:
                uri = Uri.parse("market://details?id=com.example.memoreminders&referrer=utm_source%3Dapv");
                // Tries the store app's URI first and falls back to the web store page when no
                // activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.memoreminders&referrer=utm_source%3Dapv")));
                }

                Analytics.sendEventWithScreen(getLocalClassName(), "Button", "Get Memo Reminders");
                break;
            case R.id.rate:
                // the store this build is published in
                switch ("play") {
                    case "amazon":
                        uri = Uri.parse("amzn://apps/android?asin=B00UBZB404");
                        break;
                    case "samsung":
                        uri = Uri.parse("samsungapps://ProductDetail/" +
                                getPackageName());
                        break;
                    default:
                        uri = Uri.parse("market://details?id=" +
                                getPackageName());
                        break;
                }
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // When no store app can open the URI, the Play Store page is opened in a browser
                // instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                Analytics.sendEventWithScreen(getLocalClassName(), "Button", "Rate");
                break;
            case R.id.buy_ticket:
                // Sends the DIALOG_SHOWN broadcast before starting the inherited purchase flow.
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));
                purchasePremium();
                Analytics.sendEvent("Purchase", "Buy about");
                break;
            case R.id.check_xda_layout:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.xda-developers.com/xposed/modules/mod-pop-video-floating-window-t3039872")));
                break;
        }
    }

    @Override
    public void animatePremium() {
        mBuyFrame.setVisibility(View.GONE);
    }

    /**
     * Runs synchronously from onCreate; the isFinishing check keeps the frame hidden when the
     * activity is already closing.
     */
    private Runnable checkForXposed = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && Utils.isPackageInstalled(getApplicationContext(),
                    "de.robv.android.xposed.installer")) {
                mXdaFrame.setVisibility(View.VISIBLE);
            }
        }
    };
}
