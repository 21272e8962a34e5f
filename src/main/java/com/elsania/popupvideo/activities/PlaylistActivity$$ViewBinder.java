/*
 * Connects PlaylistActivity to its layout: bind looks up each view by resource ID in the given
 * source, casts it to the field's type and stores it on the target, and unbind clears those fields
 * again. The close and play/pause buttons also get click listeners that forward to the target's
 * single onClick method, which tells them apart by view ID. bind must run after the layout has
 * been set, since every lookup here is required.
 */
package com.elsania.popupvideo.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsania.popupvideo.R;

public class PlaylistActivity$$ViewBinder<T extends PlaylistActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the ID is missing from
   * source. A renamed or removed view in the layout therefore stops binding at once instead of
   * leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'");
    target.mSlidingUpPanelLayout = finder.castView(view, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'");
    view = finder.findRequiredView(source, R.id.playlist_panel, "field 'mPlaylistLayout'");
    target.mPlaylistLayout = finder.castView(view, R.id.playlist_panel, "field 'mPlaylistLayout'");
    view = finder.findRequiredView(source, R.id.playlist_close, "field 'mPlaylistClose' and method 'onClick'");
    target.mPlaylistClose = finder.castView(view, R.id.playlist_close, "field 'mPlaylistClose'");
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been released on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playlist_current_title, "field 'mPlaylistCurrentTitle'");
    target.mPlaylistCurrentTitle = finder.castView(view, R.id.playlist_current_title, "field 'mPlaylistCurrentTitle'");
    view = finder.findRequiredView(source, R.id.playlist_play_pause, "field 'mPlaylistPlayPauseButton' and method 'onClick'");
    target.mPlaylistPlayPauseButton = finder.castView(view, R.id.playlist_play_pause, "field 'mPlaylistPlayPauseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playlist_current_thumbnail, "field 'mPlaylistCurrentThumbnail'");
    target.mPlaylistCurrentThumbnail = finder.castView(view, R.id.playlist_current_thumbnail, "field 'mPlaylistCurrentThumbnail'");
    view = finder.findRequiredView(source, R.id.playlist_view, "field 'mPlaylistRecyclerView'");
    target.mPlaylistRecyclerView = finder.castView(view, R.id.playlist_view, "field 'mPlaylistRecyclerView'");
    view = finder.findRequiredView(source, R.id.videos_recycler, "field 'mVideosRecyclerView'");
    target.mVideosRecyclerView = finder.castView(view, R.id.videos_recycler, "field 'mVideosRecyclerView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAdView = null;
    target.mSlidingUpPanelLayout = null;
    target.mPlaylistLayout = null;
    target.mPlaylistClose = null;
    target.mPlaylistCurrentTitle = null;
    target.mPlaylistPlayPauseButton = null;
    target.mPlaylistCurrentThumbnail = null;
    target.mPlaylistRecyclerView = null;
    target.mVideosRecyclerView = null;
  }
}
