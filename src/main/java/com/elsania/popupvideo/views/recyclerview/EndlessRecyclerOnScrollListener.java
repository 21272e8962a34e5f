package com.elsania.popupvideo.views.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number (2, 3, ...) when a scroll brings the last visible row
 * within VISIBLE_THRESHOLD rows of the end of the list. It asks once per list length: after a call
 * it waits until the item count changes (a page or a loading row added, a loading row popped)
 * before it can ask again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows before the end a load is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLayoutManager;
    private int mPreviousTotal = 0;
    private boolean mWaiting = false;
    private int mCurrentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        // Any change of count, up or down, allows the next request.
        if (totalItemCount != mPreviousTotal) {
            mWaiting = false;
            mPreviousTotal = totalItemCount;
        }

        // findLastVisibleItemPosition gives -1 when nothing is shown, so an empty list never asks.
        // With 20 items, a call comes once row 14 is visible.
        if (!mWaiting && lastVisibleItem >= 0 && lastVisibleItem >= totalItemCount - 1 - VISIBLE_THRESHOLD) {
            mWaiting = true;
            // The page number only rises, even if a load brings nothing.
            mCurrentPage++;
            onLoadMore(mCurrentPage);
        }
    }

    /**
     * Called on the UI thread with the number of the page to load; the first page is 1, so the
     * first call passes 2.
     */
    public abstract void onLoadMore(int currentPage);
}
