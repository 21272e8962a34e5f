// Stand-in for the support library's MediaRouteButton (not served here): a plain button view drawn as a small
// screen outline, holding the route selector the cast manager gives it. A tap does what View does (no chooser
// dialog: subclasses open their own).
package android.support.v7.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaRouteSelector mSelector;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public MediaRouteSelector getRouteSelector() {
        return mSelector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        mSelector = selector;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(w * 0.25f, h * 0.3f, w * 0.75f, h * 0.7f, mPaint);
    }
}
