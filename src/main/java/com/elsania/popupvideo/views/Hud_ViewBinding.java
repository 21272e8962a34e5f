/*
 * Binds the video HUD's controls into a Hud's fields and releases them again. Hud is itself a
 * view, so the one-argument constructor searches its own subtree. unbind() nulls each field and
 * throws if it is called a second time.
 */
package com.elsania.popupvideo.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.popupvideo.R;

public class Hud_ViewBinding implements Unbinder {
  private Hud target;

  @UiThread
  public Hud_ViewBinding(Hud target) {
    // Using the target as the source means the HUD's children must already be inflated into it
    // before this runs, or the required lookups throw.
    this(target, target);
  }

  @UiThread
  public Hud_ViewBinding(Hud target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.hud_title, "field 'mTitle'", TextView.class);
    target.mFullscren = Utils.findRequiredViewAsType(source, R.id.hud_fullscreen, "field 'mFullscren'", ImageView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.hud_close, "field 'mClose'", ImageView.class);
    target.mMinimise = Utils.findRequiredViewAsType(source, R.id.hud_minimise, "field 'mMinimise'", ImageView.class);
    // A view of any other class under cast_button fails the type check and throws, so the layout
    // must use this support-library button.
    target.mCastButton = Utils.findRequiredViewAsType(source, R.id.cast_button, "field 'mCastButton'", MediaRouteButton.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.hud_bottom, "field 'mBottom'", LinearLayout.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.hud_current_time, "field 'mCurrentTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.hud_total_time, "field 'mTotalTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.player_overlay_seekbar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Hud target = this.target;
    // Because target is cleared just below, a repeated call fails here instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mFullscren = null;
    target.mClose = null;
    target.mMinimise = null;
    target.mCastButton = null;
    target.mBottom = null;
    target.mCurrentTime = null;
    target.mTotalTime = null;
    target.mSeekBar = null;
  }
}
