/*
 * Binds a PopupVLCVideoView's annotated fields and click handlers to the views of its inflated
 * layout, and clears those fields again on unbind. bind looks up each view by resource id through
 * the Finder, casts it into the matching target field, and wraps the view's single onClick handler
 * in a debouncing listener. unbind only nulls the field references and leaves the listeners on the
 * views.
 */
package com.elsania.popupvideo.views;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.views.cast.AwesomeMediaRouteButton;

/**
 * The type parameter lets one binder serve PopupVLCVideoView and any subclass, since it only
 * touches fields and the onClick method declared there.
 */
public class PopupVLCVideoView$$ViewBinder<T extends PopupVLCVideoView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the inflated layout fails binding
   * here, and the description string names the field or method for that error. The one local view
   * is reassigned for each id in turn, so each listener must be set before the next lookup
   * replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surface_view, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surface_view, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.texture_view, "field 'textureView'");
    target.textureView = finder.castView(view, R.id.texture_view, "field 'textureView'");
    view = finder.findRequiredView(source, R.id.root, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.hud_minimise, "field 'mHudMinimise' and method 'onClick'");
    target.mHudMinimise = finder.castView(view, R.id.hud_minimise, "field 'mHudMinimise'");
    // Every button forwards to the same target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cast_button, "field 'castButton'");
    target.castButton = finder.castView(view, R.id.cast_button, "field 'castButton'");
    view = finder.findRequiredView(source, R.id.hud_prev_button, "field 'prevButton' and method 'onClick'");
    target.prevButton = finder.castView(view, R.id.hud_prev_button, "field 'prevButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hud_next_button, "field 'nextButton' and method 'onClick'");
    target.nextButton = finder.castView(view, R.id.hud_next_button, "field 'nextButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The fullscreen, close, play and playlist controls get only a click listener and no field, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.hud_fullscreen, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hud_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hud_play_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hud_playlist_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the seven fields that bind assigned through castView; the click listeners stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.textureView = null;
    target.rootView = null;
    target.mHudMinimise = null;
    target.castButton = null;
    target.prevButton = null;
    target.nextButton = null;
  }
}
