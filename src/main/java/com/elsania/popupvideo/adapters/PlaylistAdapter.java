package com.elsania.popupvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.PopupEvent;
import com.elsania.popupvideo.objects.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The popup player's queue as the popup sends it in a PlaylistEvent: one row per item with its
 * thumbnail, title and channel, the playing item highlighted. Tapping a row asks the popup to play
 * that item.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistItemViewHolder> {
    private List<PlaylistItem> mItems;
    private int mCurrentPosition;

    /**
     * items is copied: the popup keeps changing its own list between events.
     */
    public PlaylistAdapter(List<PlaylistItem> items, int currentPosition) {
        mItems = new ArrayList<>(items);
        mCurrentPosition = currentPosition;
    }

    /**
     * Shows a newer snapshot of the queue.
     */
    public void updateItems(List<PlaylistItem> items, int currentPosition) {
        mItems = new ArrayList<>(items);
        mCurrentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public PlaylistItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_playlist_item, parent, false);
        return new PlaylistItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlaylistItemViewHolder holder, int position) {
        holder.bind(mItems.get(position), position, position == mCurrentPosition);
    }

    public class PlaylistItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumbnail;
        private final TextView mTitle;
        private final TextView mChannel;
        private int mPosition;

        public PlaylistItemViewHolder(View v) {
            super(v);
            mThumbnail = (ImageView) v.findViewById(R.id.cover);
            mTitle = (TextView) v.findViewById(R.id.title);
            mChannel = (TextView) v.findViewById(R.id.description);
            v.setOnClickListener(this);
        }

        void bind(PlaylistItem item, int position, boolean isCurrent) {
            mPosition = position;
            mTitle.setText(item.title);
            mChannel.setText(item.channelTitle);
            itemView.setBackgroundColor(itemView.getResources().getColor(
                    isCurrent ? R.color.current_item : android.R.color.transparent));

            // The small thumbnail is empty for some sources.
            String thumbnail = item.smallThumbnail != null && item.smallThumbnail.length() > 0
                    ? item.smallThumbnail : item.thumbnail;
            Glide.with(itemView.getContext()).load(thumbnail).placeholder(R.drawable.watch_placeholder)
                    .crossFade().into(mThumbnail);
        }

        @Override
        public void onClick(View v) {
            // PopupService plays the queue item at this index.
            EventBus.getDefault().post(new PopupEvent(mPosition));
        }
    }
}
