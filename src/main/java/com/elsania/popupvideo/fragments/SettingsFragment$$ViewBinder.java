/*
 * Wires SettingsFragment to its inflated layout. bind looks up each required view by resource id
 * in source and casts it into the matching field on the target. It then attaches one debounced
 * click listener per clickable row, and every listener forwards to the single target.onClick.
 * unbind reverses only the field assignments. ButterKnife.bind in the fragment's onCreateView
 * reaches this class, so all fields are set before onActivityCreated reads them.
 */
package com.elsania.popupvideo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsania.popupvideo.R;

/**
 * Typed on T extends SettingsFragment, so the same binder serves the fragment and any subclass.
 * The fields it writes must stay non-private, or these direct assignments would not compile.
 */
public class SettingsFragment$$ViewBinder<T extends com.elsania.popupvideo.fragments.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view, and the Finder resolves every id against it. An exception
   * from any lookup stops the bind partway, leaving earlier fields already assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source. The quoted description names the
    // field in that error, so it should stay in step with the field name.
    view = finder.findRequiredView(source, R.id.youtube_quality_spinner, "field 'mYoutubeQualitySpinner'");
    // castView casts to the declared type of the field, here a Spinner, and reports the same
    // description if the layout holds a view of another class.
    target.mYoutubeQualitySpinner = finder.castView(view, R.id.youtube_quality_spinner, "field 'mYoutubeQualitySpinner'");
    view = finder.findRequiredView(source, R.id.background_playing_checkbox, "field 'mBackgroundPlayingCheckbox'");
    target.mBackgroundPlayingCheckbox = finder.castView(view, R.id.background_playing_checkbox, "field 'mBackgroundPlayingCheckbox'");
    view = finder.findRequiredView(source, R.id.hw_accel_checkbox, "field 'mHWAccelCheckbox'");
    target.mHWAccelCheckbox = finder.castView(view, R.id.hw_accel_checkbox, "field 'mHWAccelCheckbox'");
    view = finder.findRequiredView(source, R.id.add_to_queue_checkbox, "field 'mAddToQueueCheckbox'");
    target.mAddToQueueCheckbox = finder.castView(view, R.id.add_to_queue_checkbox, "field 'mAddToQueueCheckbox'");
    view = finder.findRequiredView(source, R.id.ticket_card, "field 'mTicketCard'");
    target.mTicketCard = finder.castView(view, R.id.ticket_card, "field 'mTicketCard'");
    view = finder.findRequiredView(source, R.id.notifications_limit_spinner, "field 'mNotificationsLimitSpinner'");
    target.mNotificationsLimitSpinner = finder.castView(view, R.id.notifications_limit_spinner, "field 'mNotificationsLimitSpinner'");
    // mHud and the two hud_* views that follow are a HUD rendered inside the settings layout,
    // which the fragment updates from the theme spinner and the opacity seek bar.
    view = finder.findRequiredView(source, R.id.hud, "field 'mHud'");
    target.mHud = finder.castView(view, R.id.hud, "field 'mHud'");
    view = finder.findRequiredView(source, R.id.hud_total_time, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.hud_total_time, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.hud_play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.hud_play_button, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.theme_spinner, "field 'mThemeSpinner'");
    target.mThemeSpinner = finder.castView(view, R.id.theme_spinner, "field 'mThemeSpinner'");
    // The hud_opacity id is stored in a field named mTransparency; the fragment later gives it a 0
    // to 255 range.
    view = finder.findRequiredView(source, R.id.hud_opacity, "field 'mTransparency'");
    target.mTransparency = finder.castView(view, R.id.hud_opacity, "field 'mTransparency'");
    view = finder.findRequiredView(source, R.id.notification_opacity_checkbox, "field 'mNotificationOpacityCheckbox'");
    target.mNotificationOpacityCheckbox = finder.castView(view, R.id.notification_opacity_checkbox, "field 'mNotificationOpacityCheckbox'");
    view = finder.findRequiredView(source, R.id.remember_last_position_checkbox, "field 'mRememberLastPositionCheckbox'");
    target.mRememberLastPositionCheckbox = finder.castView(view, R.id.remember_last_position_checkbox, "field 'mRememberLastPositionCheckbox'");
    view = finder.findRequiredView(source, R.id.xposed_framework_settings_card, "field 'mXposedSettingsCard'");
    target.mXposedSettingsCard = finder.castView(view, R.id.xposed_framework_settings_card, "field 'mXposedSettingsCard'");
    // Click wiring starts here. None of these ids is kept in a field, so the local view variable
    // is simply reused for each one.
    view = finder.findRequiredView(source, R.id.per_app, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still waiting
    // to be re-enabled on the main thread, so a quick double tap reaches onClick once. doClick is
    // its hook.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it. Each listener passes the
        // clicked view, and the fragment's switch on view.getId() picks the action.
        target.onClick(p0);
      }
    });
    // buy_ticket and info_premium lead to the purchase and premium-info branches of the fragment's
    // onClick.
    view = finder.findRequiredView(source, R.id.buy_ticket, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // youtube_quality and most ids after it are row containers. The fragment turns a click on the
    // row into performClick on the checkbox or spinner inside it.
    view = finder.findRequiredView(source, R.id.youtube_quality, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.background_playing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_premium, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // download_location gets a listener like the rest, though the fragment's onClick only records
    // an analytics event for it.
    view = finder.findRequiredView(source, R.id.download_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notifications_limit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.popup_player_theme, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hw_acceleration, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notification_opacity, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remember_last_position, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every listener targets the same onClick, so a new clickable id needs both a block here and a
    // case in the fragment's switch; otherwise the click falls through the switch with no effect.
    view = finder.findRequiredView(source, R.id.add_to_queue_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fourteen view fields are nulled; the click listeners set in bind stay on their views.
   * After this, code reading these fields sees null, which animatePremium checks for on
   * mTicketCard.
   */
  @Override public void unbind(T target) {
    target.mYoutubeQualitySpinner = null;
    target.mBackgroundPlayingCheckbox = null;
    target.mHWAccelCheckbox = null;
    target.mAddToQueueCheckbox = null;
    target.mTicketCard = null;
    target.mNotificationsLimitSpinner = null;
    target.mHud = null;
    target.mTotalTime = null;
    target.mPlayButton = null;
    target.mThemeSpinner = null;
    target.mTransparency = null;
    target.mNotificationOpacityCheckbox = null;
    target.mRememberLastPositionCheckbox = null;
    target.mXposedSettingsCard = null;
  }
}
