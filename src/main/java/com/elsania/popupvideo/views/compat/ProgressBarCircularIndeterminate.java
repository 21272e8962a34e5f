package com.elsania.popupvideo.views.compat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elsania.popupvideo.R;

/**
 * Indeterminate circular progress: an arc that turns and grows and shrinks for as long as the view
 * is attached and shown. It spins on every API level, unlike the platform spinner styles. Default
 * size 48dp.
 */
public class ProgressBarCircularIndeterminate extends View {

    /**
     * One cycle: the arc makes two turns, growing during the first and shrinking during the second.
     */
    private static final long CYCLE_DURATION = 2400;
    /**
     * Sweep bounds in degrees. The arc never shrinks below 20 or grows past 270.
     */
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private boolean mAttached = false;
    private float mProgress = 0f;

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(getResources().getColor(R.color.progress));

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(CYCLE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs from 0 to 1 over each cycle, linearly.
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp, e.g. 96px at density 2. resolveSize lets an exact or smaller spec win.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before updateAnimation so the animator is cancelled and stops invalidating a
        // detached view.
        mAttached = false;
        updateAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    /**
     * Runs the animation only while it can be seen, so a hidden spinner costs no frames.
     */
    private void updateAnimation() {
        // The View constructor may report the XML visibility before this class is set up.
        if (mAnimator == null) return;

        // isShown covers this view and its ancestors. Window visibility covers the whole window
        // being hidden.
        boolean run = mAttached && isShown() && getWindowVisibility() == VISIBLE;
        if (run && !mAnimator.isStarted()) {
            mAnimator.start();
        } else if (!run && mAnimator.isStarted()) {
            // After a cancel, the next start begins the cycle at 0 again.
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The smaller side of the content box, so the circle fits.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;

        // A tenth of the diameter: 96px gives a stroke of 9.6.
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);

        // Centres the circle in the content box and insets it by half the stroke, since the stroke
        // straddles the oval's edge and would otherwise be clipped.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);

        // Two turns per cycle; the sweep grows over the first half and shrinks over the second.
        float rotation = (mProgress * 720f) % 360f;
        // For example, at progress 0.25 half is 0.5, the sweep is 145 and the rotation is 180. At
        // 0.75 it is the same sweep at rotation 180 again.
        float half = mProgress < 0.5f ? mProgress * 2f : (1f - mProgress) * 2f;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * half;

        // drawArc counts clockwise from 3 o'clock, so -90 starts progress 0 at 12 o'clock.
        canvas.drawArc(mOval, rotation - 90f, sweep, false, mPaint);
    }
}
