/*
 * Keeps an ApplicationInfo handed in through setAppInfo, and offers surface-created and
 * surface-destroyed callbacks that receive a VLC video output.
 */
package com.elsania.popupvideo.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.videolan.libvlc.IVLCVout;

public class PopupExoVideoView {

  private ApplicationInfo appInfo;

  public PopupExoVideoView(Context mContext) {
  }

  public void setAppInfo(ApplicationInfo applicationInfo) {
    appInfo = applicationInfo;
  }

  public void onSurfacesCreated(IVLCVout vlcVout) {

  }

  public void onSurfacesDestroyed(IVLCVout vlcVout) {

  }
}
