/*
 * Connects WatchFragment's mRecyclerView field to the recycler_view view found in the given
 * source, and sets that field back to null on unbind.
 */
package com.elsania.popupvideo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elsania.popupvideo.R;

public class WatchFragment$$ViewBinder<T extends com.elsania.popupvideo.fragments.WatchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
