package com.elsania.popupvideo.views.watch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elsania.popupvideo.R;

/**
 * Status row of the watch list (recyclerview_watch_loading_item): its text says whether videos are
 * being prepared or failed to load; the adapter sets it.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Public so the adapter can set the status text directly.
     */
    public TextView title;

    public LoadingViewHolder(View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.text1);
    }
}
