// Stand-in for the support library's GridLayoutManager (not served here): rows of spanCount columns for the
// RecyclerView stand-in, each item taking the columns its SpanSizeLookup gives.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /** Changes the number of columns; the list lays itself out again. */
    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        requestLayout();
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    int getLayoutSpanCount() {
        return mSpanCount;
    }

    @Override
    int getLayoutSpanSize(int position) {
        return mSpanSizeLookup.getSpanSize(position);
    }

    /** Says how many columns the item at a position takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
