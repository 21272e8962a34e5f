package com.elsania.popupvideo.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.interfaces.VideoViewInterface;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.util.Analytics;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthListener;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthService;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthStatus;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.android.libraries.cast.companionlibrary.cast.player.VideoCastController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public abstract class PopupVideoView extends FrameLayout
    implements OnVideoCastControllerListener, MediaAuthListener, VideoCastController,
    VideoViewInterface {

  public enum PlaybackState {
    PLAYING, PAUSED, BUFFERING, IDLE
  }

  public enum PlaybackLocation {
    LOCAL, REMOTE
  }

  private enum OverallState {
    AUTHORIZING,
    PLAYBACK,
    UNKNOWN
  }

  public PlaybackLocation mPlaybackLocation = PlaybackLocation.LOCAL;
  /**
   * Holds MediaStatus.PLAYER_STATE_* values, set by onReady and by play.
   */
  public int mPlaybackState;
  public boolean isSeeking = false;

  /**
   * Dismissing the drop-down from getDropDown resets isCastChooserShown to false.
   */
  public Timer mSeekbarTimer;
  public Timer mControllersTimer;

  public boolean isCastChooserShown = false;
  public boolean isCastableVideoLink = false;

  protected boolean mAuthSuccess = true;
  public VideoLink currentVideoLink;
  public Context context;
  public VideoCastManager castManager;
  public VideoCastController mCastController;
  public VideoCastConsumerImpl mCastConsumer;
  public MediaInfo selectedMedia;
  public MediaAuthService mMediaAuthService;
  public Thread mAuthThread;
  protected MediaInfo mRemoteMediaInformation;

  /**
   * mCastController points at this view, so every controller call made from onReady and from
   * MyCastConsumer lands on this class's own overrides, or on a subclass's.
   */
  public PopupVideoView(Context context) {
    super(context);
    this.context = context;

    castManager = VideoCastManager.getInstance();
    setupCastListener();
    mCastController = this;
  }

  @Override public void updateSeekbar(int position, int duration) {
    L.d("---- updseek " + position);
  }

  public void stopTrickplayTimer() {

  }

  public void restartTrickplayTimer() {

  }

  public void setupCastListener() {

  }

  @Override public void updateControllersStatus(boolean enabled) {

  }

  @Override public void setImage(Bitmap bitmap) {

  }


  @Override public void setTitle(String title) {

  }

  @Override public void setSubTitle(String subTitle) {

  }

  @Override public void setPlaybackStatus(int state) {

  }

  @Override public void setStreamType(int streamType) {

  }

  @Override public void showLoading(boolean visible) {

  }

  @Override public void closeActivity() {

  }

  @Override public void adjustControllersForLiveStream(boolean isLive) {

  }

  @Override public void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener) {

  }

  @Override public void setClosedCaptionState(int status) {

  }

  @Override public void onAuthResult(MediaAuthStatus mediaAuthStatus, MediaInfo mediaInfo,
      String message, int startPoint, JSONObject customData) {

  }

  @Override public void onAuthFailure(String failureMessage) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    L.d("-----position " + progress);
  }

  @Override public void onPlayPauseClicked(View v)
      throws CastException, TransientNetworkDisconnectionException, NoConnectionException {

  }

  @Override public void onConfigurationChanged() {

  }

  @Override public void onTracksSelected(List<MediaTrack> tracks) {

  }

  public void updatePlaybackLocation(PlaybackLocation location) {
    mPlaybackLocation = location;
    if (location == PlaybackLocation.LOCAL) {
    }
  }

  /**
   * Cast event consumer that keeps selectedMedia current and turns the controllers off while the
   * connection is suspended, then back on when it recovers.
   */
  private class MyCastConsumer extends VideoCastConsumerImpl {

    @Override public void onApplicationDisconnected(int errorCode) {
      L.d("---- onApplicationDisconnected");
    }

    @Override public void onDisconnected() {
      L.d("---- onDisconnected");
    }

    @Override public void onRemoteMediaPlayerMetadataUpdated() {
      L.d("---- onRemoteMediaPlayerMetadataUpdated");
      try {
        // If the network lookup fails, the exception is only logged and selectedMedia keeps its
        // previous value.
        selectedMedia = castManager.getRemoteMediaInformation();
      } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
        L.e(e, "Failed to update the metadata due to network issues");
      }
    }

    @Override public void onFailed(int resourceId, int statusCode) {
      L.d("onFailed(): " + context.getString(resourceId) + ", status code: " + statusCode);
      // Only these two status codes show the resource message as a toast; every other failure is
      // only logged.
      if (statusCode == 2100
          || statusCode == 2102) {
        com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context, resourceId);
      }
    }

    @Override public void onRemoteMediaPlayerStatusUpdated() {
      L.d("---- onRemoteMediaPlayerStatusUpdated");
    }

    @Override public void onConnectionSuspended(int cause) {
      L.d("---- onConnectionSuspended");
      mCastController.updateControllersStatus(false);
    }

    @Override public void onConnectivityRecovered() {
      L.d("---- onConnectivityRecovered");
      mCastController.updateControllersStatus(true);
    }
  }

  /**
   * Links that fail isRemoteLink are ignored with no feedback. The long position is narrowed to
   * int, so values beyond the int range wrap.
   */
  public void loadRemoteMedia(VideoLink videoLink, long position, boolean autoPlay) {
    if (isRemoteLink(videoLink)) {
      // The same thumbnail is passed in both image argument positions.
      MediaInfo mediaInfo = Utils.buildMediaInfo(videoLink.title, context.getString(R.string.app_name), "",
          videoLink.url, getThumbnail(videoLink), getThumbnail(videoLink), null);

      castManager.addTracksSelectedListener(this);

      onReady(mediaInfo, autoPlay, (int) position, null);

      // The analytics event is sent whenever onReady returns, even if onReady caught and logged a
      // failure.
      Analytics.sendEvent("Video", "Video played");
    }
  }


  public boolean isRemoteLink(VideoLink videoLink) {
    boolean isRemoteLink = false;
    try {
      if (!videoLink.url.startsWith("http://127.0.0.1") && !videoLink.url.startsWith(
          "https://127.0.0.1")) {
        if (videoLink.url.startsWith("http://") || videoLink.url.startsWith(
            "https://")) {
          isRemoteLink = true;
        }
      }
    } catch (Exception e) {
    }

    return isRemoteLink;
  }


  /*
  * Sets the selected media and either loads it on the cast device or syncs the playback state.
  */
  private void onReady(MediaInfo mediaInfo, boolean shouldStartPlayback, int startPoint,
      JSONObject customData) {
    // selectedMedia is set before anything that can throw, so it stays set even when the rest
    // fails and is only logged.
    selectedMedia = mediaInfo;
    try {
      mCastController.setStreamType(selectedMedia.getStreamType());
      if (shouldStartPlayback) {
        // need to start playback
        mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
        mCastController.setPlaybackStatus(mPlaybackState);
        castManager.loadMedia(selectedMedia, true, startPoint, customData);
      } else {
        // resume to the previous position
        if (castManager.isRemoteMediaPlaying()) {
          mPlaybackState = MediaStatus.PLAYER_STATE_PLAYING;
        } else {
          mPlaybackState = MediaStatus.PLAYER_STATE_PAUSED;
        }
        mCastController.setPlaybackStatus(mPlaybackState);
      }
    } catch (Exception e) {
      L.e(e, "Failed to get playback and media information");
    }
  }

  private void setCoverArtStatus(String url) {

  }

  /**
   * A non-empty youtubeId gives a thumbnail address under the YouTube image host built from that
   * id. An empty id falls back to the link's own thumbnail, and a null youtubeId throws on
   * length().
   */
  private String getThumbnail(VideoLink videoLink) {
    return videoLink.youtubeId.length() > 0 ?
        "http://i.ytimg.com/vi/" + videoLink.youtubeId + "/mqdefault.jpg" : videoLink.thumbnail;
  }

  private void togglePlayback() {

  }

  /**
   * One entry of the drop-down built by getDropDown: an icon resource, a label and the action run
   * on click.
   */
  protected class DropDownListItem {
    public int icon;
    public String description;
    public Runnable action;

    public DropDownListItem(int icon, String description, Runnable action) {
      this.icon = icon;
      this.description = description;
      this.action = action;
    }

    public DropDownListItem(String description, Runnable action) {
      // Entries made without an icon use the launcher icon.
      this(R.mipmap.ic_launcher, description, action);
    }

    /**
     * toString returns only the description.
     */
    @Override public String toString() {
      return description;
    }
  }

  /*
  * Starts playback on the remote player at the given position.
  */
  private void play(int position) {
    // Only REMOTE playback acts. The state becomes buffering before castManager.play, and because
    // exceptions from play are swallowed, it stays buffering if the call fails.
    switch (mPlaybackLocation) {
      case REMOTE:
        mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
        try {
          castManager.play(position);
        } catch (Exception e) {
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Undoes onAttachedToWindow in reverse: the consumer and the tracks listener are removed, then
    // the UI counter is decremented.
    if (castManager != null) {
      castManager.removeVideoCastConsumer(mCastConsumer);
      castManager.removeTracksSelectedListener(this);
      castManager.decrementUiCounter();
      mCastConsumer = null;
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The singleton is fetched again on every attach, replacing the one taken in the constructor.
    castManager = VideoCastManager.getInstance();

    // Adds the consumer made by setupCastListener and counts this view as a cast UI;
    // onDetachedFromWindow undoes both.
    castManager.addVideoCastConsumer(mCastConsumer);
    castManager.incrementUiCounter();
  }

  @Override protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    // Volume keys go to the cast manager first with a volume step of 0.05; when it handles the
    // event, normal dispatch is skipped.
    if (castManager.onDispatchVolumeKeyEvent(event, 0.05)) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  public List<DropDownListItem> getDropDownItems(int quality) {
    return null;
  }

  public void showCastChooser(ArrayList<MediaRouter.RouteInfo> mRoutes) {

  }

  /**
   * The caller must show the returned window. The fourth PopupWindow argument makes it focusable,
   * and a null item list throws in the loop while an empty one gives an empty window.
   */
  public PopupWindow getDropDown(List<DropDownListItem> dropDownItems) {
    LinearLayout listLayout = new LinearLayout(context);
    listLayout.setOrientation(LinearLayout.VERTICAL);
    final PopupWindow dropDown = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    dropDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        isCastChooserShown = false;
      }
    });

    LayoutInflater vi =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    for (final DropDownListItem item : dropDownItems) {
      // Each item gets its own inflated row with the icon and description filled in from
      // drop_down_list_item's views.
      ViewGroup listItem = (ViewGroup) vi.inflate(R.layout.drop_down_list_item, null);
      listLayout.addView(listItem);

      ImageView icon = (ImageView) listItem.findViewById(R.id.icon);
      icon.setImageResource(item.icon);
      TextView description = (TextView) listItem.findViewById(R.id.description);
      description.setText(item.description);

      listItem.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The action runs before dismiss, so the dismiss listener resets isCastChooserShown
          // after the action.
          item.action.run();
          dropDown.dismiss();
        }
      });
    }

    Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
    dropDown.setBackgroundDrawable(background);

    return dropDown;
  }
}
