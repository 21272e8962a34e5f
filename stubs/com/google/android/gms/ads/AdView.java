// Stand-in for Google Mobile Ads' AdView (not served here): a plain, empty view that shows no ads and records the requests it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdView extends FrameLayout {
    private final List<AdRequest> mRequests = new ArrayList<>();
    private boolean mPaused = false;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Records the request; nothing is loaded or shown. */
    public void loadAd(AdRequest request) {
        mRequests.add(request);
    }

    /** Stops refreshing the ad (there is none to refresh). */
    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    /**
     * The library's AdView has neither this method nor getAdRequests.
     */
    public boolean isPaused() {
        return mPaused;
    }

    /** The requests given to loadAd, oldest first. */
    public List<AdRequest> getAdRequests() {
        return Collections.unmodifiableList(mRequests);
    }
}
