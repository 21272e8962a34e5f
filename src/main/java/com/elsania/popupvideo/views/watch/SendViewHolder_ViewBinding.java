/*
 * Binds a SendViewHolder's URL field, send button and progress bar, and routes taps on the send
 * button to the holder's onClick. The button is also kept in this binding, so that unbind() can
 * detach its listener as well as null the fields.
 */
package com.elsania.popupvideo.views.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.views.compat.ProgressBarCircularIndeterminate;

public class SendViewHolder_ViewBinding implements Unbinder {
  private SendViewHolder target;

  /**
   * Held apart from target.mSendButton so the listener can still be removed after the target's
   * fields are nulled.
   */
  private View sendButtonView;

  @UiThread
  public SendViewHolder_ViewBinding(final SendViewHolder target, View source) {
    this.target = target;

    target.mPopupUrl = Utils.findRequiredViewAsType(source, R.id.popup_url, "field 'mPopupUrl'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_send, "field 'mSendButton' and method 'onClick'");
    target.mSendButton = Utils.castView(view, R.id.ic_send, "field 'mSendButton'", ImageView.class);
    sendButtonView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread's
    // next pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSendProgressbar = Utils.findRequiredViewAsType(source, R.id.send_progressbar, "field 'mSendProgressbar'", ProgressBarCircularIndeterminate.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupUrl = null;
    target.mSendButton = null;
    target.mSendProgressbar = null;

    // Detaching the listener stops a later tap from calling onClick on a holder that has already
    // been unbound.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
