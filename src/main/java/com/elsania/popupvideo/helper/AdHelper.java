package com.elsania.popupvideo.helper;

import android.view.View;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner ad of a screen. The banner stays hidden until an ad is loaded, which happens only for
 * users without premium. The ad is paused while the popup plays, and the title playing is passed
 * as the keyword of the next ad request.
 */
public class AdHelper {
    private AdView mAdView;
    private PlaylistItem mCurrentPlayingItem;
    private boolean mLoaded = false;

    public void setAdView(AdView adView) {
        mAdView = adView;
        // Hidden until loadAd runs, so premium users never get empty banner space.
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Shows the banner and requests an ad for it; does nothing for premium users.
     */
    public void loadAd() {
        if (mAdView == null || InAppConfig.isPremium()) return;

        AdRequest.Builder builder = new AdRequest.Builder();
        // The title is added as a keyword only when it is non-empty.
        if (mCurrentPlayingItem != null && mCurrentPlayingItem.title != null && mCurrentPlayingItem.title.length() > 0) {
            builder.addKeyword(mCurrentPlayingItem.title);
        }
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadAd(builder.build());
        // setPlaying ignores calls until this has been set.
        mLoaded = true;
    }

    /**
     * The item the popup plays, or null when it stopped.
     */
    public void setCurrentPlayingItem(PlaylistItem item) {
        mCurrentPlayingItem = item;
    }

    public void setPlaying(boolean playing) {
        // Before the first load, or without a view, pause and resume are skipped.
        if (mAdView == null || !mLoaded) return;

        if (playing) {
            mAdView.pause();
        } else {
            mAdView.resume();
        }
    }
}
