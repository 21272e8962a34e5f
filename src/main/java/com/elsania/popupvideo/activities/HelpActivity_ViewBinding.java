/*
 * Wires the help screen's views into fields of a HelpActivity and clears them again. The
 * two-argument constructor looks up each view by resource id under a source view and casts it to
 * the field's declared type. The one-argument form uses the window's decor view as the source, so
 * it only works after the activity's content view is set. unbind() is the only way to release the
 * references and may run once: a second call finds the target already null and throws.
 */
package com.elsania.popupvideo.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.custom.CircularReveal;
import com.elsania.popupvideo.player.AwesomeVideoView;
import com.elsania.popupvideo.views.compat.ProgressBarCircularIndeterminate;

public class HelpActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind() sets this to null, and that null is what marks
   * the binding as already released.
   */
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // The decor view spans the whole window, so every id below is searched across the full
    // inflated hierarchy, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is absent or the view has a
    // different class. A layout change that drops or retypes one of these views therefore fails
    // here at binding time, not later as a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", AwesomeVideoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBarCircularIndeterminate.class);
    target.mCircularReveal = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mCircularReveal'", CircularReveal.class);
    target.mFooterText = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooterText'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.player_overlay_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mHelpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'mHelpTitle'", TextView.class);
    target.mHelpMinimize = Utils.findRequiredViewAsType(source, R.id.help_minimize, "field 'mHelpMinimize'", TextView.class);
    target.mFromAppHelp = Utils.findRequiredViewAsType(source, R.id.from_app_help, "field 'mFromAppHelp'", TextView.class);
    target.mMinimizeHelp = Utils.findRequiredViewAsType(source, R.id.minimize_help, "field 'mMinimizeHelp'", TextView.class);
    target.mHelpIcon = Utils.findRequiredViewAsType(source, R.id.help_icon, "field 'mHelpIcon'", TextView.class);
    target.mForHelpIcon = Utils.findRequiredViewAsType(source, R.id.for_icon_help, "field 'mForHelpIcon'", TextView.class);
    // Ids such as title, content_text and cover are generic, and the lookup returns the first
    // match in the tree. If the layout ever held two views with one of these ids, whichever comes
    // first in the hierarchy would be bound.
    target.mNotificationTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mNotificationTitle'", TextView.class);
    target.mNotificationContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mNotificationContentText'", TextView.class);
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mNotificationIcon'", ImageView.class);
    target.mNotificationRoot = Utils.findRequiredViewAsType(source, R.id.notification_root, "field 'mNotificationRoot'", LinearLayout.class);
    target.mHelpSpecial = Utils.findRequiredViewAsType(source, R.id.help_special, "field 'mHelpSpecial'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.hud_total_time, "field 'mTotalTime'", TextView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.hud_play_button, "field 'mPlayButton'", ImageButton.class);
    target.mBuyFrame = Utils.findRequiredViewAsType(source, R.id.buy_frame, "field 'mBuyFrame'", FrameLayout.class);
    target.mXdaFrame = Utils.findRequiredViewAsType(source, R.id.xda_frame, "field 'mXdaFrame'", FrameLayout.class);
    target.mQueueLayout = Utils.findRequiredViewAsType(source, R.id.queue_layout, "field 'mQueueLayout'", RelativeLayout.class);
    target.mFullscreen = Utils.findRequiredViewAsType(source, R.id.hud_fullscreen, "field 'mFullscreen'", ImageView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.hud_close, "field 'mClose'", ImageView.class);
    target.mXdaTxt = Utils.findRequiredViewAsType(source, R.id.xda_txt, "field 'mXdaTxt'", TextView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared before the views, so the null check is the
    // single guard against a double unbind.
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references into the view tree. Code that
    // touches these fields after unbind sees null. This list must stay in step with the
    // constructor when a binding is added.
    target.mToolbar = null;
    target.mVideoView = null;
    target.mProgressBar = null;
    target.mCircularReveal = null;
    target.mFooterText = null;
    target.mSeekBar = null;
    target.mHelpTitle = null;
    target.mHelpMinimize = null;
    target.mFromAppHelp = null;
    target.mMinimizeHelp = null;
    target.mHelpIcon = null;
    target.mForHelpIcon = null;
    target.mNotificationTitle = null;
    target.mNotificationContentText = null;
    target.mNotificationIcon = null;
    target.mNotificationRoot = null;
    target.mHelpSpecial = null;
    target.mTotalTime = null;
    target.mPlayButton = null;
    target.mBuyFrame = null;
    target.mXdaFrame = null;
    target.mQueueLayout = null;
    target.mFullscreen = null;
    target.mClose = null;
    target.mXdaTxt = null;
    target.mNextButton = null;
  }
}
