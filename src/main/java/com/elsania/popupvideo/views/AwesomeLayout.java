/*
 * Caps the measured size of a FrameLayout at a maximum width and height read from the
 * android:maxWidth and android:maxHeight XML attributes. onMeasure narrows the incoming measure
 * specs before the normal frame measuring runs, so children are laid out within the capped size.
 */
package com.elsania.popupvideo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsania.popupvideo.R;

public class AwesomeLayout extends FrameLayout {

  /**
   * A value of 0 means no cap on that axis; the code-only constructor always leaves both caps at
   * 0.
   */
  private final int mMaxWidth;
  private final int mMaxHeight;

  public AwesomeLayout(Context context) {
    super(context);
    mMaxWidth = 0;
    mMaxHeight = 0;
  }

  public AwesomeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The attribute array must be recycled once both sizes are read; a missing attribute falls
    // back to 0, meaning no cap.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AwesomeLayout);
    mMaxWidth = a.getDimensionPixelSize(R.styleable.AwesomeLayout_android_maxWidth, 0);
    mMaxHeight = a.getDimensionPixelSize(R.styleable.AwesomeLayout_android_maxHeight, 0);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // Only shrinks the spec, never grows it, and keeps the parent's mode; a parent offering 800
    // with a cap of 600 yields 600 in the same mode. An unspecified size becomes at most the cap.
    if (mMaxWidth > 0 && (mMaxWidth < widthSize || widthMode == MeasureSpec.UNSPECIFIED)) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : widthMode);
    }

    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // Same rule as for width: a parent offering 500 in EXACTLY mode with a cap of 300 yields
    // EXACTLY 300, and a parent offering 200 is left as it is.
    if (mMaxHeight > 0 && (mMaxHeight < heightSize || heightMode == MeasureSpec.UNSPECIFIED)) {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : heightMode);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
