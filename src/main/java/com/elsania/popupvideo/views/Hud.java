/*
 * Draws the video player's overlay controls in the colors of a HudTheme. onFinishInflate binds the
 * title, buttons, time labels and seek bar, and takes the seek bar's layered progress drawable.
 * setTheme then recolors the text, rebuilds the seek bar layers and applies the stored
 * transparency preference. A theme set before inflation is only recorded and is applied in
 * onAttachedToWindow, which otherwise falls back to the theme indexed by the default-theme
 * preference.
 */
package com.elsania.popupvideo.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elsania.popupvideo.C;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.objects.HudTheme;

public class Hud extends RelativeLayout {

  /**
   * Set once the views are bound; setTheme may only touch views when this is true.
   */
  private boolean isInflated = false;
  private boolean applyTheme = false;

  @Bind(R.id.hud_title) TextView mTitle;
  @Bind(R.id.hud_fullscreen) ImageView mFullscren;
  @Bind(R.id.hud_close) ImageView mClose;
  @Bind(R.id.hud_minimise) ImageView mMinimise;
  @Bind(R.id.cast_button) MediaRouteButton mCastButton;

  @Bind(R.id.hud_bottom) LinearLayout mBottom;
  @Bind(R.id.hud_current_time) TextView mCurrentTime;
  @Bind(R.id.hud_total_time) TextView mTotalTime;
  @Bind(R.id.player_overlay_seekbar) SeekBar mSeekBar;

  /**
   * The seek bar's own layered drawable, whose background, secondary progress and progress layers
   * setSeekBarImages replaces.
   */
  private LayerDrawable mProgressDrawable;
  private HudTheme mCurrentTheme;

  public Hud(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // A theme set before inflation or since wins over the stored default theme preference.
    if (applyTheme || mCurrentTheme != null) {
      setTheme(mCurrentTheme);
    } else {
      setTheme(C.HUD_THEMES.get(
              PopupVideoApplication.PREFS.getInt("pref_default_hud_theme", 0)));
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    // The cast assumes the seek bar's progress drawable is a LayerDrawable, which setSeekBarImages
    // needs to swap layers by ID.
    mProgressDrawable = (LayerDrawable) mSeekBar.getProgressDrawable();

    isInflated = true;
  }

  /**
   * The theme is stored first in every case, so a call before inflation is not lost and
   * onAttachedToWindow can apply it later.
   */
  public void setTheme(HudTheme hudTheme) {
    mCurrentTheme = hudTheme;
    if (isInflated) {
      mTitle.setTextColor(hudTheme.icons);

      mCurrentTime.setTextColor(hudTheme.icons);
      mTotalTime.setTextColor(hudTheme.icons);

      setSeekBarImages();
      // The transparency preference defaults to 178 when it has never been stored.
      setTransparency(PopupVideoApplication.PREFS.getInt("pref_hud_transparency", 178));
    } else {
      // Views are not bound yet; the theme is applied once attached
      applyTheme = true;
    }
  }

  /**
   * Builds a plain filled shape in one solid color, used as the fill inside the seek bar's clip
   * layers.
   */
  public Drawable createDrawable(int color) {
    ShapeDrawable mShapeDrawable;
    mShapeDrawable = new ShapeDrawable();
    mShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
    mShapeDrawable.getPaint().setColor(color);
    return mShapeDrawable;
  }

  /**
   * Needs a theme in mCurrentTheme and bound views, since it reads mCurrentTheme and sets
   * backgrounds on the four header buttons and the bottom bar. The theme turns progress into
   * primary_translucent, which all five views share.
   */
  public void setTransparency(int progress) {
    mCurrentTheme.setTransparency(progress);
    mFullscren.setBackgroundColor(mCurrentTheme.primary_translucent);
    mClose.setBackgroundColor(mCurrentTheme.primary_translucent);
    mMinimise.setBackgroundColor(mCurrentTheme.primary_translucent);
    mCastButton.setBackgroundColor(mCurrentTheme.primary_translucent);

    mBottom.setBackgroundColor(mCurrentTheme.primary_translucent);
  }

  /**
   * Background is a rounded bar in secondary_text (two equal gradient stops give one flat color).
   * Secondary progress is primary and progress is accent, each clipped from the left so the seek
   * bar reveals it by level.
   */
  private void setSeekBarImages() {
    GradientDrawable mBGDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
        new int[] { mCurrentTheme.secondary_text, mCurrentTheme.secondary_text });
    mBGDrawable.setCornerRadius(50);

    ClipDrawable mSecDrawable =
        new ClipDrawable(createDrawable(mCurrentTheme.primary), Gravity.LEFT, ClipDrawable.HORIZONTAL);

    ClipDrawable progressDrawable =
        new ClipDrawable(createDrawable(mCurrentTheme.accent), Gravity.LEFT, ClipDrawable.HORIZONTAL);

    mProgressDrawable.setDrawableByLayerId(android.R.id.background, mBGDrawable);
    mProgressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, mSecDrawable);
    mProgressDrawable.setDrawableByLayerId(android.R.id.progress, progressDrawable);

    // Progress goes back to 0 after the layers are swapped.
    mSeekBar.setProgress(0);
  }
}
