package com.elsania.popupvideo.activities;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.adapters.AppAdapter;
import com.elsania.popupvideo.objects.Apps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Per-app settings: the installed apps, by label, each with its enable, autoplay and repeat
 * settings (AppAdapter saves them). The field on top filters the list by name or package.
 */
public class AppsListActivity extends Activity {
    private RecyclerView mAppsList;
    private EditText mFilter;
    private AppAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_list);
        setTitle(R.string.per_app_settings);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mFilter = (EditText) findViewById(R.id.apps_filter);
        mAppsList = (RecyclerView) findViewById(R.id.apps_list);
        mAppsList.setLayoutManager(new LinearLayoutManager(this));

        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s.toString());
                }
            }
        });

        new LoadAppsTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the installed apps (all but this one) off the main thread; labels and icons are slow to
     * load.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, List<Apps.AppEntry>> {
        @Override
        protected List<Apps.AppEntry> doInBackground(Void... params) {
            PackageManager packageManager = getPackageManager();
            List<Apps.AppEntry> apps = new ArrayList<>();
            for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
                if (!applicationInfo.packageName.equals(getPackageName())) {
                    apps.add(new Apps.AppEntry(applicationInfo, packageManager));
                }
            }
            Collections.sort(apps, new Comparator<Apps.AppEntry>() {
                @Override
                public int compare(Apps.AppEntry a, Apps.AppEntry b) {
                    return a.getLabel().compareToIgnoreCase(b.getLabel());
                }
            });
            return apps;
        }

        @Override
        protected void onPostExecute(List<Apps.AppEntry> apps) {
            mAdapter = new AppAdapter(apps);
            mAppsList.setAdapter(mAdapter);
            // Text typed while the apps were loading.
            if (mFilter.getText().length() > 0) {
                mAdapter.getFilter().filter(mFilter.getText().toString());
            }
        }
    }
}
