// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout (library not served: its aar needs the support
// library): a plain panel layout. The first child is the main content, the second the panel: HIDDEN = panel gone,
// content full height; COLLAPSED = a strip of the panel shows at the bottom, under the content; EXPANDED and
// ANCHORED (anchor point at the top) = the panel shown over the content. State changes take effect at once and
// are reported to the PanelSlideListener.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {
    /** Height of the strip a collapsed panel shows, in dp. */
    private static final int COLLAPSED_STRIP_DP = 68;

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /** Told where the panel is going and which state it reached. */
    public interface PanelSlideListener {
        /** slideOffset: 0 collapsed, 1 expanded/anchored, below 0 hidden. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private final int mStripHeight;
    private PanelState mState = PanelState.COLLAPSED;
    private PanelSlideListener mListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The strip is always 68dp here and attrs are ignored; the library reads it from
        // umanoPanelHeight, defaulting to 68dp.
        mStripHeight = (int) (COLLAPSED_STRIP_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    public PanelState getPanelState() {
        return mState;
    }

    /** Moves the panel to the state and tells the listener (nothing happens if it is already there). */
    public void setPanelState(PanelState state) {
        // A null or DRAGGING state is silently ignored here; the library throws
        // IllegalArgumentException for either.
        if (state == null || state == PanelState.DRAGGING || state == mState) {
            return;
        }
        mState = state;
        View panel = getPanel();
        if (panel != null) {
            panel.setVisibility(state == PanelState.HIDDEN ? GONE : VISIBLE);
        }
        requestLayout();
        if (mListener == null) {
            return;
        }
        switch (state) {
            case EXPANDED:
                mListener.onPanelSlide(panel, 1f);
                mListener.onPanelExpanded(panel);
                break;
            case ANCHORED:
                mListener.onPanelSlide(panel, 1f);
                mListener.onPanelAnchored(panel);
                break;
            case COLLAPSED:
                mListener.onPanelSlide(panel, 0f);
                mListener.onPanelCollapsed(panel);
                break;
            case HIDDEN:
                mListener.onPanelSlide(panel, hiddenOffset(panel));
                mListener.onPanelHidden(panel);
                break;
        }
    }

    private float hiddenOffset(View panel) {
        int range = panel == null ? 0 : panel.getMeasuredHeight() - mStripHeight;
        return range <= 0 ? -1f : -(float) mStripHeight / range;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            int contentHeight = mState == PanelState.HIDDEN || getPanel() == null
                    ? innerHeight : Math.max(0, innerHeight - mStripHeight);
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null && panel.getVisibility() != GONE) {
            LayoutParams lp = panel.getLayoutParams();
            int heightSpec;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY);
            }
            panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null && panel.getVisibility() != GONE) {
            int panelTop = mState == PanelState.COLLAPSED
                    ? bottom - mStripHeight : bottom - panel.getMeasuredHeight();
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }
}
