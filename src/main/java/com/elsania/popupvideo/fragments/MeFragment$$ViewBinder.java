/*
 * Wires the views of MeFragment's layout into the fragment. bind looks up each id in the source
 * through the ButterKnife finder, casts it into the matching field of the target, and attaches a
 * debounced click listener that forwards to target.onClick. Ten ids get a field and ten get a
 * listener; youtube_login_card, more_yt and info_referrer get both. MeFragment.onCreateView calls
 * bind right after inflating fragment_me, so every id must exist in that layout. unbind clears the
 * fields so the fragment stops holding the views.
 */
package com.elsania.popupvideo.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsania.popupvideo.R;

/**
 * The type bound T is MeFragment, so fields and onClick are reached directly on the target and
 * must stay non-private there.
 */
public class MeFragment$$ViewBinder<T extends com.elsania.popupvideo.fragments.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.youtube_login_card, "field 'mYoutubeLoginCard' and method 'onClick'");
    // castView casts the found view to the declared field type, here CardView, and reports the
    // same description if the view has a different class.
    target.mYoutubeLoginCard = finder.castView(view, R.id.youtube_login_card, "field 'mYoutubeLoginCard'");
    // The debouncing listener collapses rapid repeated taps, so a burst of taps on the login card
    // starts one login, not several.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Cards, images and text views that only display data get a field and no listener.
    view = finder.findRequiredView(source, R.id.youtube_card, "field 'mYoutubeCard'");
    target.mYoutubeCard = finder.castView(view, R.id.youtube_card, "field 'mYoutubeCard'");
    view = finder.findRequiredView(source, R.id.youtube_header_profile, "field 'mYouTubeProfileImage'");
    target.mYouTubeProfileImage = finder.castView(view, R.id.youtube_header_profile, "field 'mYouTubeProfileImage'");
    view = finder.findRequiredView(source, R.id.youtube_header_image, "field 'mYouTubeHeaderImage'");
    target.mYouTubeHeaderImage = finder.castView(view, R.id.youtube_header_image, "field 'mYouTubeHeaderImage'");
    view = finder.findRequiredView(source, R.id.youtube_name, "field 'mYoutubeTitle'");
    target.mYoutubeTitle = finder.castView(view, R.id.youtube_name, "field 'mYoutubeTitle'");
    // The overflow button opens the popup menu through onClick, so it is bound both as a field and
    // as a click source.
    view = finder.findRequiredView(source, R.id.more_yt, "field 'mMoreYTButton' and method 'onClick'");
    target.mMoreYTButton = finder.castView(view, R.id.more_yt, "field 'mMoreYTButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_free_ticket_txt, "field 'mGetFreeTicket'");
    target.mGetFreeTicket = finder.castView(view, R.id.get_free_ticket_txt, "field 'mGetFreeTicket'");
    view = finder.findRequiredView(source, R.id.total_credits_txt, "field 'mTotalCredits'");
    target.mTotalCredits = finder.castView(view, R.id.total_credits_txt, "field 'mTotalCredits'");
    view = finder.findRequiredView(source, R.id.referrer_card, "field 'mReferrerCard'");
    target.mReferrerCard = finder.castView(view, R.id.referrer_card, "field 'mReferrerCard'");
    view = finder.findRequiredView(source, R.id.info_referrer, "field 'mReferrerButton' and method 'onClick'");
    target.mReferrerButton = finder.castView(view, R.id.info_referrer, "field 'mReferrerButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The six playlist entries and the referrer ticket are bound for clicks only; the fragment
    // never reads them, so no field is assigned.
    view = finder.findRequiredView(source, R.id.yt_history, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yt_liked_videos, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yt_my_videos, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yt_watch_later, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yt_favorites, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yt_playlists, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.referrer_ticket, "method 'onClick'");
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
   * Only the ten fields are cleared; the listeners stay on the views, which are released along
   * with the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mYoutubeLoginCard = null;
    target.mYoutubeCard = null;
    target.mYouTubeProfileImage = null;
    target.mYouTubeHeaderImage = null;
    target.mYoutubeTitle = null;
    target.mMoreYTButton = null;
    target.mGetFreeTicket = null;
    target.mTotalCredits = null;
    target.mReferrerCard = null;
    target.mReferrerButton = null;
  }
}
