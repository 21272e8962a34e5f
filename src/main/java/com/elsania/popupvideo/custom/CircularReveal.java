package com.elsania.popupvideo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elsania.popupvideo.R;

/**
 * A mask laid over another view: it paints its colour everywhere outside a centred circle, so the
 * view below shows through the circle only. circleRadius is a percentage of the distance from the
 * centre to a corner: 0 hides the view below entirely, 100 uncovers all of it. HelpActivity animates
 * it from 0 to 100 to reveal the demo video.
 */
public class CircularReveal extends View {

    /**
     * Reused for every draw and reset before each one.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mCircleRadius = 0;

    public CircularReveal(Context context) {
        this(context, null);
    }

    public CircularReveal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularReveal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.reveal_mask));
    }

    public int getCircleRadius() {
        return mCircleRadius;
    }

    /**
     * Sets the opening in percent (0 to 100) and redraws; ObjectAnimator "circleRadius" calls this.
     */
    public void setCircleRadius(int circleRadius) {
        mCircleRadius = circleRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fully open: nothing left to cover.
        if (mCircleRadius >= 100) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Math.hypot(cx, cy) is the centre-to-corner distance, so 100 reaches the corners. For
        // example, a 600x800 view gives cx 300, cy 400 and a distance of 500, so 40 gives a radius
        // of 200 px.
        float radius = (float) Math.hypot(cx, cy) * mCircleRadius / 100f;

        // Inverse fill paints the outside of the circle.
        mPath.reset();
        // With radius 0 no circle is added, and an empty path with an inverse fill covers the
        // whole view.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        if (radius > 0) {
            mPath.addCircle(cx, cy, radius, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
