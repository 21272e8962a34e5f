package com.elsania.popupvideo.views.watch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.helper.VideoHelper;
import com.elsania.popupvideo.objects.WatchVideo;

/**
 * One video card of the watch list (recyclerview_watch_item): thumbnail, title and source. Tapping
 * the card plays the video in the popup (the hosting activity tells the user when no service finds
 * it).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView mThumbnail;
    private final TextView mTitle;
    private final TextView mSource;
    /**
     * Null until initHolder first runs; a tap before that does nothing.
     */
    private WatchVideo mWatchVideo;

    public ItemViewHolder(View v) {
        super(v);
        mThumbnail = (ImageView) v.findViewById(R.id.cover);
        mTitle = (TextView) v.findViewById(R.id.title);
        mSource = (TextView) v.findViewById(R.id.description);
        v.setOnClickListener(this);
    }

    /**
     * Shows watchVideo in this card; a later tap plays it.
     */
    public void initHolder(WatchVideo watchVideo) {
        // Kept so a tap plays the video bound last; a recycled card plays the one it was rebound
        // to.
        mWatchVideo = watchVideo;

        mTitle.setText(watchVideo.name);
        mSource.setText(watchVideo.source);
        // Glide shows the placeholder until the thumbnail arrives. A load into the same ImageView
        // replaces the earlier one, so a recycled card never ends up with the old thumbnail.
        Glide.with(itemView.getContext()).load(watchVideo.thumbnail).placeholder(R.drawable.watch_placeholder)
                .crossFade().into(mThumbnail);
    }

    @Override
    public void onClick(View v) {
        if (mWatchVideo != null) {
            VideoHelper.launchVideo(v.getContext(), mWatchVideo);
        }
    }
}
