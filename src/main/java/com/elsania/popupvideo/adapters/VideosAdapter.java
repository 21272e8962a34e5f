package com.elsania.popupvideo.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.helper.VideoHelper;
import com.elsania.popupvideo.objects.WatchVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos or playlists of a YouTube list, with one status row at the end while a page loads
 * (spinner) or when nothing could be loaded (error text). Tapping a video plays it in the popup;
 * tapping a playlist marked openInActivity opens it in PlaylistActivity.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NO_VIDEOS = 2;

    /**
     * Null when built without one; playlist rows then open nothing.
     */
    private Activity mActivity;
    private List<LineItem> mItems = new ArrayList<>();
    private String mErrorMessage;

    public VideosAdapter() {
        mErrorMessage = PopupVideoApplication.getAppResources().getString(R.string.preparing_videos_failed_watch);
    }

    /**
     * activity opens the playlists that are tapped.
     */
    public VideosAdapter(Activity activity) {
        this();
        mActivity = activity;
    }

    /**
     * Text of the row shown by setNoVideos; rows bound later show the new text.
     */
    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * Appends a spinner row at the end of the list.
     */
    public void addLoadingCircle() {
        addItem(new LineItem(null, TYPE_LOADING));
    }

    /**
     * Removes the status row at the end of the list (spinner or error), if there is one.
     */
    public void popLoadingItem() {
        int last = mItems.size() - 1;
        if (last >= 0 && mItems.get(last).type != TYPE_ITEM) {
            mItems.remove(last);
            notifyItemRemoved(last);
        }
    }

    /**
     * Replaces the whole list with videos (the first page).
     */
    public void setVideos(List<WatchVideo> videos) {
        mItems.clear();
        for (WatchVideo video : videos) {
            mItems.add(new LineItem(video, TYPE_ITEM));
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page in place of the spinner row.
     */
    public void addVideos(List<WatchVideo> videos) {
        popLoadingItem();
        for (WatchVideo video : videos) {
            addItem(new LineItem(video, TYPE_ITEM));
        }
    }

    /**
     * Replaces the spinner row with the error message; videos already shown stay.
     */
    public void setNoVideos() {
        popLoadingItem();
        addItem(new LineItem(null, TYPE_NO_VIDEOS));
    }

    private void addItem(LineItem lineItem) {
        mItems.add(lineItem);
        notifyItemInserted(mItems.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return new VideoViewHolder(inflater.inflate(R.layout.recyclerview_videos_item, parent, false));
        }
        return new StatusViewHolder(inflater.inflate(R.layout.recyclerview_videos_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineItem lineItem = mItems.get(position);
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(lineItem.video);
        } else {
            ((StatusViewHolder) holder).bind(lineItem.type == TYPE_LOADING);
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumbnail;
        private final TextView mTitle;
        private final TextView mDescription;
        private WatchVideo mVideo;

        VideoViewHolder(View v) {
            super(v);
            mThumbnail = (ImageView) v.findViewById(R.id.cover);
            mTitle = (TextView) v.findViewById(R.id.title);
            mDescription = (TextView) v.findViewById(R.id.description);
            v.setOnClickListener(this);
        }

        void bind(WatchVideo video) {
            mVideo = video;
            mTitle.setText(video.name);
            // Playlists show how many videos they hold, videos their source.
            if (video.playlistItemsCount != null && video.playlistItemsCount >= 0) {
                int count = video.playlistItemsCount.intValue();
                mDescription.setText(itemView.getResources().getQuantityString(R.plurals.number_videos, count, count));
            } else {
                mDescription.setText(video.source);
            }
            Glide.with(itemView.getContext()).load(video.thumbnail).placeholder(R.drawable.watch_placeholder)
                    .crossFade().into(mThumbnail);
        }

        @Override
        public void onClick(View v) {
            if (mVideo == null) return;
            if (mVideo.openInActivity) {
                if (mActivity != null) {
                    VideoHelper.showPlaylist(mActivity, mVideo.playlistId, mVideo.name);
                }
            } else {
                VideoHelper.launchVideo(mVideo);
            }
        }
    }

    private class StatusViewHolder extends RecyclerView.ViewHolder {
        private final View mProgressBar;
        private final TextView mText;

        StatusViewHolder(View v) {
            super(v);
            mProgressBar = v.findViewById(R.id.progressbar);
            mText = (TextView) v.findViewById(R.id.text1);
        }

        void bind(boolean loading) {
            mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            mText.setVisibility(loading ? View.GONE : View.VISIBLE);
            mText.setText(mErrorMessage);
        }
    }

    private static class LineItem {
        final WatchVideo video;
        final int type;

        LineItem(WatchVideo video, int type) {
            this.video = video;
            this.type = type;
        }
    }
}
