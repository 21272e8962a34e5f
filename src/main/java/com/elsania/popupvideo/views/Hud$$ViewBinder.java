/*
 * Wires the Hud's nine view fields to their views by ID through a ButterKnife finder, and clears
 * them again. bind looks up each view in source, then casts it into the field's declared type.
 * unbind nulls the same nine fields so the Hud stops holding view references.
 */
package com.elsania.popupvideo.views;

import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsania.popupvideo.R;

public class Hud$$ViewBinder<T extends com.elsania.popupvideo.views.Hud> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks a view up by ID and then casts it into the target field. The quoted
   * field name is what the finder reports if that ID is missing from source or has the wrong type,
   * so a layout without any one of these IDs cannot bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hud_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.hud_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.hud_fullscreen, "field 'mFullscren'");
    target.mFullscren = finder.castView(view, R.id.hud_fullscreen, "field 'mFullscren'");
    view = finder.findRequiredView(source, R.id.hud_close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.hud_close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.hud_minimise, "field 'mMinimise'");
    target.mMinimise = finder.castView(view, R.id.hud_minimise, "field 'mMinimise'");
    view = finder.findRequiredView(source, R.id.cast_button, "field 'mCastButton'");
    target.mCastButton = finder.castView(view, R.id.cast_button, "field 'mCastButton'");
    view = finder.findRequiredView(source, R.id.hud_bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.hud_bottom, "field 'mBottom'");
    view = finder.findRequiredView(source, R.id.hud_current_time, "field 'mCurrentTime'");
    target.mCurrentTime = finder.castView(view, R.id.hud_current_time, "field 'mCurrentTime'");
    view = finder.findRequiredView(source, R.id.hud_total_time, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.hud_total_time, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.player_overlay_seekbar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.player_overlay_seekbar, "field 'mSeekBar'");
  }

  /**
   * Must clear exactly the fields that bind sets, in this case all nine.
   */
  @Override public void unbind(T target) {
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
