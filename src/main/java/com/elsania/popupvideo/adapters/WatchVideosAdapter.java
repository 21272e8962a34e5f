/*
 * Lays out a feed of watch videos as typed rows. When the user is not premium, a golden-ticket row
 * comes first. A loading row always starts at the end. setVideos pops that last row and appends
 * either one row per video or a single failure row. The public remove methods drop rows with
 * matching change notifications. Row types drive both which holder is created and how it is bound;
 * loading and failure rows share a holder and differ only in their text.
 */
package com.elsania.popupvideo.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.views.watch.GoldenTicketViewHolder;
import com.elsania.popupvideo.views.watch.ItemViewHolder;
import com.elsania.popupvideo.views.watch.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WatchVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int TYPE_GOLDEN_TICKET = 1;
	public static final int TYPE_ITEM = 2;
	public static final int TYPE_LOADING = 3;
	public static final int TYPE_LOADING_FAILED = 4;
	private Activity mActivity;
	/**
	 * Rows in display order; the loading row stays last until setVideos or a removal takes it out.
	 */
	private List<LineItem> mItems = new ArrayList<LineItem>();

	/**
	 * The videos are put before the loading row, which stays last.
	 */
	public WatchVideosAdapter(List<WatchVideo> watchVideos, Activity activity) {
		this(activity);

		for (int i = 0; i < watchVideos.size(); i++) {
			mItems.add(mItems.size() - 1, new LineItem(watchVideos.get(i)));
		}
	}

	public WatchVideosAdapter(Activity activity) {
		this.mActivity = activity;

		// Non-premium users get the golden-ticket row at index 0, ahead of the loading row.
		if(!InAppConfig.isPremium()) {
			mItems.add(new LineItem(null, TYPE_GOLDEN_TICKET));
		}

		mItems.add(new LineItem(null, TYPE_LOADING));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		View v;

		switch (viewType) {
			case TYPE_GOLDEN_TICKET:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_watch_golden_ticket, parent, false);
				viewHolder = new GoldenTicketViewHolder(v, mActivity);
				break;
			case TYPE_LOADING:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_watch_loading_item, parent, false);
				viewHolder = new LoadingViewHolder(v);
				break;
			// Shares its layout and holder with the loading row; onBindViewHolder sets the failure
			// text instead.
			case TYPE_LOADING_FAILED:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_watch_loading_item, parent, false);
				viewHolder = new LoadingViewHolder(v);
				break;
			default:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_watch_item, parent, false);
				viewHolder = new ItemViewHolder(v);
		}


		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			((ItemViewHolder) holder).initHolder(mItems.get(position).watchVideo);

		} else if(holder instanceof LoadingViewHolder) {
			// Loading holders serve two row types, so the row's type picks the message.
			switch (mItems.get(position).type) {
				case TYPE_LOADING:
					((LoadingViewHolder) holder).title.setText(R.string.preparing_videos_watch);
					break;

				case TYPE_LOADING_FAILED:
					((LoadingViewHolder) holder).title.setText(R.string.preparing_videos_failed_watch);
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).type;
	}

	public void setVideos(List<WatchVideo> watchVideos) {
		// Pop the loading indicator
		popLastItem();

		// For a non-premium list [ticket, loading], three videos give [ticket, v1, v2, v3]; an
		// empty list gives [ticket, failed].
		if (watchVideos.size() == 0) {
			// Add the loading failed indicator message
			addItem(new LineItem(null, TYPE_LOADING_FAILED));
		} else {
			for (int i = 0; i < watchVideos.size(); i++) {
				addItem(new LineItem(watchVideos.get(i)));
			}
		}
	}

	private void addItem(LineItem lineItem) {
		mItems.add(lineItem);
		// Each appended row is announced on its own, at its new last index.
		notifyItemInserted(mItems.size() - 1);
	}

	public void removeItem(int index) {
		// Indexes at or past the end are ignored.
		if (index < mItems.size()) {
			mItems.remove(index);
			notifyItemRemoved(index);
		}
	}

	public void popLastItem() {
		removeItem(mItems.size() - 1);
	}

	public void removeGoldenTicket() {
		// Only the first two positions are checked, and a list of two rows or fewer is left as is,
		// e.g. [ticket, loading] keeps its ticket.
		if (mItems.size() > 2 && (mItems.get(0).type == TYPE_GOLDEN_TICKET || mItems.get(1).type == TYPE_GOLDEN_TICKET)) {
			removeItem(mItems.get(0).type == TYPE_GOLDEN_TICKET ? 0 : 1);
		}
	}

	private static class LineItem {
		public WatchVideo watchVideo;
		/**
		 * Defaults to a video row; the other row types are created with a null video.
		 */
		public int type = TYPE_ITEM;

		public LineItem(WatchVideo watchVideo) {
			this.watchVideo = watchVideo;
		}

		public LineItem(WatchVideo watchVideo, int type) {
			this.type = type;
			this.watchVideo = watchVideo;
		}
	}
}
