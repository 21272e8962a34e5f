/*
 * Adapts a list of installed apps into rows of a RecyclerView and lets each row change that app's
 * settings. Each row shows the app's label, icon and on/off summary, plus a checkbox and an
 * overflow menu. Both controls write to the row's AppConfig and save it with DBHelper.put under
 * its package name. Filtering always starts from the original list. It keeps entries whose label
 * or package name contains the query, then swaps the shown list. Binding must hand the holder its
 * config before setting the checkbox, because the checkbox listener compares against that config.
 */
package com.elsania.popupvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.objects.AppConfig;
import com.elsania.popupvideo.objects.Apps;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> implements Filterable {
    ItemFilter appFilter;
    /**
     * Full unfiltered list; every filter pass starts from it, so a shorter query after a longer
     * one can bring rows back.
     */
    private List<Apps.AppEntry> mOriginalAppsList;
    /**
     * List currently shown; it is the same list object as the original until the first filter
     * result replaces it.
     */
    private List<Apps.AppEntry> mAppsList;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public AppAdapter(List<Apps.AppEntry> appsList) {
        mOriginalAppsList = appsList;
        mAppsList = appsList;
    }

    @Override
    public int getItemCount() {
        return mAppsList.size();
    }

    @Override
    public void onBindViewHolder(final AppViewHolder appViewHolder, int position) {
        PopupVideoApplication.getAppResources();
        Apps.AppEntry appEntry = mAppsList.get(position);
        AppConfig appConfig = appEntry.getAppConfig();
        // The config is set before the checkbox below, because setChecked fires onCheckedChanged,
        // which compares against mAppConfig; with the new config in place the values match and
        // nothing is saved, whereas a stale config from a recycled row would be changed and saved
        // with this row's value.
        appViewHolder.setAppConfig(appConfig);

        appViewHolder.vTitle.setText(appEntry.getLabel());
        appViewHolder.vSummary.setText(Utils.parseOnOffText(appConfig));
        appViewHolder.vIcon.setImageDrawable(appEntry.getIcon());

        appViewHolder.vIsEnabled.setChecked(appConfig.isEnabled);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(AppViewHolder holder) {
        // Stops any running slide-in on the container so a recycled view does not carry it into
        // its next row.
        holder.vContainer.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item, viewGroup, false);

        return new AppViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (appFilter == null) {
            appFilter = new ItemFilter();
        }

        return appFilter;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener {
        protected LinearLayout vContainer;
        protected TextView vTitle;
        protected TextView vSummary;
        protected ImageView vIcon;
        protected CheckBox vIsEnabled;
        protected ImageView vMoreButton;
        private AppConfig mAppConfig;
        private PopupMenu popup;

        public AppViewHolder(View v) {
            super(v);
            vContainer = (LinearLayout) itemView.findViewById(R.id.item_layout_container);
            vContainer.setOnClickListener(this);

            vTitle = (TextView) v.findViewById(R.id.title);
            vSummary = (TextView) v.findViewById(R.id.summary);
            vIcon = (ImageView) v.findViewById(R.id.icon);
            vIsEnabled = (CheckBox) v.findViewById(R.id.is_enabled);
            vMoreButton = (ImageView) v.findViewById(R.id.more);
            vMoreButton.setOnClickListener(this);
            vIsEnabled.setOnCheckedChangeListener(this);
            // The popup menu is built once per holder, with the app theme over the app context,
            // and reused across rebinds; only its checked states change in setAppConfig.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(PopupVideoApplication.getAppContext(), R.style.AppTheme);
            popup = new PopupMenu(wrapper, vMoreButton);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.menu_app_item);
        }

        protected void setAppConfig(AppConfig appConfig) {
            mAppConfig = appConfig;
            // Relies on menu item 0 being the autoplay toggle and item 1 the repeat toggle,
            // matching the ids handled in onMenuItemClick.
            popup.getMenu().getItem(0).setChecked(appConfig.isAutostart);
            popup.getMenu().getItem(1).setChecked(appConfig.isRepeat);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout_container:
                    // Tapping anywhere on the row toggles the checkbox, which then goes through
                    // onCheckedChanged and saves the change.
                    vIsEnabled.performClick();
                    break;
                case R.id.more:
                    popup.show();
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.is_enabled:
                    // Skips the save when the value already matches, which is what happens when
                    // binding sets the checkbox from the config.
                    if (mAppConfig.isEnabled != isChecked) {
                        mAppConfig.isEnabled = isChecked;
                        DBHelper.put(mAppConfig.packageName, mAppConfig);
                    }
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_autoplay:
                    // Flips the setting from the item's current checked state, so a checked item
                    // gives false, then mirrors it on the item and saves the whole config under
                    // its package name.
                    mAppConfig.isAutostart = item.isChecked() ? false : true;
                    item.setChecked(mAppConfig.isAutostart);
                    DBHelper.put(mAppConfig.packageName, mAppConfig);
                    break;
                case R.id.action_repeat:
                    mAppConfig.isRepeat = item.isChecked() ? false : true;
                    item.setChecked(mAppConfig.isRepeat);
                    DBHelper.put(mAppConfig.packageName, mAppConfig);
                    break;
            }
            // Refreshes the summary so the row shows the new autoplay or repeat state without a
            // rebind.
            vSummary.setText(Utils.parseOnOffText(mAppConfig));
            return false;
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing both sides makes the match case-insensitive; an empty query is contained
            // in every string, so it keeps all entries.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Runs on a worker thread, as Filter does, and reads the unfiltered list rather than
            // the current result.
            final List<Apps.AppEntry> list = mOriginalAppsList;

            int count = list.size();
            final ArrayList<Apps.AppEntry> nlist = new ArrayList<Apps.AppEntry>(count);

            Apps.AppEntry filterableAppEntry;

            for (int i = 0; i < count; i++) {
                filterableAppEntry = list.get(i);
                // An entry stays if the query is a substring of its label or its package name,
                // e.g. "vid" keeps a label "Video Player".
                if (filterableAppEntry.getLabel().toLowerCase().contains(filterString) || filterableAppEntry.getApplicationInfo().packageName.toLowerCase().contains(filterString)) {
                    nlist.add(filterableAppEntry);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Delivered on the main thread; swaps in the new list and redraws every row, since no
            // finer change is computed.
            mAppsList = (ArrayList<Apps.AppEntry>) results.values;
            notifyDataSetChanged();
        }

    }
}
