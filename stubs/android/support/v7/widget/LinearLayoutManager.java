// Stand-in for the support library's LinearLayoutManager (not served here): a vertical one-column arrangement
// for the RecyclerView stand-in, answering which items are on screen.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private boolean mSmoothScrollbarEnabled = true;

    public LinearLayoutManager(Context context) {
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        mSmoothScrollbarEnabled = enabled;
    }

    /** Adapter position of the last item at least partly on screen, or RecyclerView.NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastVisiblePosition();
    }
}
