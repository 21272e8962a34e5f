/*
 * Builds the what-to-watch grid from three web sources (a country-specific YouTube most-popular
 * list, Vimeo staff picks and TED trending talks) or from a saved list less than an hour old.
 * onCreate chooses the path: a recent cache is read by LoadVideosTask and passed straight to the
 * adapter, while otherwise initCountry resolves a country code and startLoadingVideos starts three
 * requests at once. Each callback fills its own source list and sets its ready flag, and setVideos
 * merges them only once all three flags are set. The merged list is saved with a timestamp unless
 * a failure cleared mShouldSave, and that timestamp drives the next cache check.
 */
package com.elsania.popupvideo.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.adapters.WatchVideosAdapter;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.objects.ted.TedVideo;
import com.elsania.popupvideo.objects.vimeo.v2.VimeoList;
import com.elsania.popupvideo.objects.yt.Item;
import com.elsania.popupvideo.objects.yt.Snippet;
import com.elsania.popupvideo.objects.yt.VideosList;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.youtube.api.TubeUrlHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WatchFragment extends BaseFragment {

    private static final String GEO_IP_URL = "http://www.telize.com/geoip";
    /**
     * Fallback country, used when the geo lookup fails, returns nothing usable, or returns only a
     * three-letter code.
     */
    private static final String DEF_COUNTRY = "us";
    private static final String TED_TRENDING = "http://www.ted.com/talks/grid?filter=trending";
    private static final String VIMEO_CHANNEL = "http://vimeo.com/api/v2/channel/staffpicks/videos.json";

    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private WatchVideosAdapter mAdapter;
    View rootView;
    /**
     * Cleared by startLoadingVideos and set by each source's callback whether that load succeeded
     * or failed, so setVideos is not blocked forever by one failing source.
     */
    private boolean mYouTubeReady = false;
    private boolean mVimeoReady = false;
    private boolean mTedReady = false;
    /**
     * Per-source results; setVideos drains them with remove(0) as it moves their videos into
     * mWatchVideos, so they are empty after a merge.
     */
    private ArrayList<WatchVideo> mYouTubeVideos = new ArrayList<>();
    private ArrayList<WatchVideo> mVimeoVideos = new ArrayList<>();
    private ArrayList<WatchVideo> mTedVideos = new ArrayList<>();
    private List<WatchVideo> mWatchVideos = new ArrayList<>();
    private LoadVideosTask mLoadVideosTask;
    /**
     * Reset to true for each web load and cleared when the YouTube or Vimeo load fails, so
     * setVideos does not cache a list missing those videos.
     */
    private boolean mShouldSave = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.activity_watch, container, false);
        ButterKnife.bind(this, rootView);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setHasFixedSize(true);

        // One column plus one more per full 600dp of width: a 360dp phone gets 0 + 1 = 1 column,
        // and a 1280dp tablet gets 2 + 1 = 3.
        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getConfiguration().screenWidthDp / 600 + 1);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        // The lookup reads the adapter's view type and the current span count on every call, so
        // full-width rows follow the new count after onConfigurationChanged.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // an item takes a single column, everything else spans the full row
                return mAdapter.getItemViewType(position) == WatchVideosAdapter.TYPE_ITEM ? 1 : mLayoutManager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        // mAdapter is created in onCreate, which runs before onCreateView, so the adapter set here
        // is not null.
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mAdapter = new WatchVideosAdapter(getActivity());

        // 60 * 60 * 1000 ms is one hour. A missing timestamp reads as 0, so a first launch never
        // counts as recent and goes to the web path.
        if (System.currentTimeMillis() - PopupVideoApplication.PREFS.getLong("pref_last_watch_videos_update", 0) < 60 * 60 * 1000) {
            if (mLoadVideosTask == null) {
                mLoadVideosTask = new LoadVideosTask(mAdapter);
            }
            // An AsyncTask may be executed only once, and execute() throws when it is running or
            // finished, so the task is started only while it is still pending.
            if (!mLoadVideosTask.getStatus().equals(AsyncTask.Status.RUNNING) && !mLoadVideosTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                mLoadVideosTask.execute();
            }
        } else if (mWatchVideos.size() == 0) {
            // Without a recent cache the list is loaded from the web.
            initCountry();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setVideos() {

        // Each of the three load callbacks calls this method, and the merge runs only on the call
        // that finds all three flags set.
        if (mYouTubeReady && mVimeoReady && mTedReady) {

            mWatchVideos.clear();
            // Slots are dealt until remove(0) has drained every source list. A slot whose source
            // is empty adds nothing; the later slots of the other sources take their videos.
            for (int i = 0; mYouTubeVideos.size() + mVimeoVideos.size() + mTedVideos.size() > 0; i++) {
                // Slot i goes to Vimeo when i is a nonzero multiple of 3, else to TED when it is a
                // nonzero multiple of 4, else to YouTube. For i = 0..12 that gives Y Y Y V T Y V Y
                // T V Y Y V, and slot 12 goes to Vimeo because that test is checked first.
                if (mVimeoVideos != null && i != 0 && i % 3 == 0 && mVimeoVideos.size() > 0) {
                    mWatchVideos.add(mVimeoVideos.remove(0));
                } else if (mTedVideos != null && i != 0 && i % 4 == 0 && mTedVideos.size() > 0) {
                    mWatchVideos.add(mTedVideos.remove(0));
                } else {
                    if (mYouTubeVideos != null && mYouTubeVideos.size() > 0) {
                        mWatchVideos.add(mYouTubeVideos.remove(0));
                    }
                }
            }

            // The JSON list and its timestamp are saved together: the list is what LoadVideosTask
            // reads back, and the timestamp is what onCreate compares against the one-hour window.
            if (mShouldSave) {
                try {
                    String json = new Gson().toJson(mWatchVideos);
                    DBHelper.putSettings("pref_last_watch_videos_json", json);
                    PopupVideoApplication.PREFS.saveLong("pref_last_watch_videos_update", System.currentTimeMillis());
                } catch (Exception e) {
                    L.e(e, "error converting to json");
                }
            }

            setAdapter();
        }

    }

    private void setAdapter() {
        // The adapter receives the shared mWatchVideos list, which the next merge clears and
        // refills.
        mAdapter.setVideos(mWatchVideos);
    }

    @Override
    public String getTitle() {
        return PopupVideoApplication.getAppResources().getString(R.string.what_to_watch);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the columns with the same width/600 + 1 rule used in onCreateView.
        mLayoutManager.setSpanCount(newConfig.screenWidthDp / 600 + 1);
    }

    private void initCountry() {
        // Only an empty stored country triggers the geo-IP request; otherwise the saved code is
        // used directly with no network lookup.
        if (PopupVideoApplication.PREFS.getSecureString("pref_country", "").length() == 0) {
            Ion.with(getActivity())
                    .load(GEO_IP_URL).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36").
                    asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e == null && !result.isJsonNull()) {
                        try {
                            final JsonElement jsonCountry = result.get("country_code");
                            final JsonElement jsonCountry3 = result.get("country_code3");
                            // The two-letter code is preferred: it is lowercased, stored as
                            // pref_country and used for the YouTube request.
                            if (jsonCountry != null && !jsonCountry.isJsonNull()) {
                                final String sCountryCode = jsonCountry.getAsString().toLowerCase();
                                PopupVideoApplication.PREFS.saveSecureString("pref_country", sCountryCode);
                                startLoadingVideos(sCountryCode);
                                return;
                            } else if (jsonCountry3 != null && !jsonCountry3.isJsonNull()) {
                                final String sCountry3Code = jsonCountry3.getAsString().toLowerCase();
                                PopupVideoApplication.PREFS.saveSecureString("pref_country3", sCountry3Code);
                                startLoadingVideos(DEF_COUNTRY);
                                return;
                            }

                        } catch (Exception e1) {
                            L.e(e1, "error country");
                        }
                    }
                    // Reached on a request error, on a JSON-null result, on an exception while
                    // reading the fields, or when neither code is present.
                    startLoadingVideos(DEF_COUNTRY);
                }
            });
        } else {
            startLoadingVideos(PopupVideoApplication.PREFS.getSecureString("pref_country", DEF_COUNTRY));
        }
    }

    private void startLoadingVideos(String country) {
        // A detached fragment has no activity to pass to Ion, so nothing is loaded.
        if (getActivity() == null) return;
        // Clearing all three flags makes setVideos wait for the three new responses before it
        // merges again.
        mYouTubeReady = false;
        mVimeoReady = false;
        mTedReady = false;
        mShouldSave = true;

        loadYTVideos(country);
        loadVimeoVideos();
        loadTedVideos();


    }

    private void loadYTVideos(String country) {
        L.d("Load videos for " + country);
        Ion.with(getActivity())
                .load(TubeUrlHelper.getMostPopularVideosUrl(country))
                .setHeader("Referer", "http://referer.example")
                .userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36")
                .as(new TypeToken<VideosList>() {
                })
                .setCallback(new FutureCallback<VideosList>() {
                    @Override
                    public void onCompleted(Exception e, VideosList result) {
                        if (e == null && result != null) {
                            try {
                                mYouTubeVideos.clear();
                                // Items without a snippet are skipped. The watch URL is built from
                                // the item id, which is also the video id.
                                for (Item item : result.getItems()) {
                                    final Snippet snippet = item.getSnippet();
                                    if (snippet != null) {
                                        mYouTubeVideos.add(new WatchVideo(item.getId(), snippet.getLocalized().getTitle(), "https://www.youtube.com/watch?v=" + item.getId(), snippet.getThumbnail()));
                                    }
                                }

                            } catch (Exception ex) {
                                // A parse failure marks the result as not to be saved and resets
                                // the stored country to the default, so the next load asks for the
                                // default country's list.
                                mShouldSave = false;
                                PopupVideoApplication.PREFS.saveSecureString("pref_country", DEF_COUNTRY);
                                L.e(ex, "yt load error");
                            }
                        }
                        // A failed or empty response also blocks saving. The ready flag is still
                        // set below so the other sources can be merged.
                        if (e != null || result == null) {
                            mShouldSave = false;
                            L.e(e, "yt load error");
                        }
                        mYouTubeReady = true;
                        setVideos();
                    }
                });
    }

    private void loadVimeoVideos() {
        L.d("Load vimeo ");
        Ion.with(getActivity())
                .load(VIMEO_CHANNEL).userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36")
                .as(new TypeToken<List<VimeoList>>() {
                })
                .setCallback(new FutureCallback<List<VimeoList>>() {
                    @Override
                    public void onCompleted(Exception e, List<VimeoList> result) {
                        if (e == null && result != null) {
                            try {
                                mVimeoVideos.clear();
                                for (VimeoList item : result) {
                                    // Null entries in the Vimeo array are skipped, and each
                                    // remaining entry is converted by the WatchVideo constructor.
                                    if (item != null) {
                                        mVimeoVideos.add(new WatchVideo(item));
                                    }
                                }

                            } catch (Exception ex) {
                                mShouldSave = false;
                                L.e(ex, "vimeo load error");
                            }
                        } else {
                            // A request error or null result blocks saving, and the ready flag is
                            // still set so the merge can go ahead.
                            mShouldSave = false;
                            L.e(e, "failed vimeo");
                        }
                        mVimeoReady = true;
                        setVideos();
                    }
                });
    }

    private void loadTedVideos() {
        L.d("Load ted");
        Ion.with(getActivity())
                .load(TED_TRENDING)
                .setHeader("Referer", "http://www.ted.com/")
                .userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36")
                .as(new TypeToken<List<TedVideo>>() {
                })
                .setCallback(new FutureCallback<List<TedVideo>>() {
                    @Override
                    public void onCompleted(Exception e, List<TedVideo> result) {
                        if (e == null && result != null) {
                            try {
                                mTedVideos.clear();
                                for (TedVideo item : result) {
                                    if (item != null) {
                                        // TED ids are numeric and turned into strings; the talk
                                        // URL is built from the slug, and the last argument labels
                                        // the source.
                                        mTedVideos.add(new WatchVideo(Long.toString(item.getId()), item.getTitle(), "http://www.ted.com/talks/" + item.getSlug(), item.getThumb(), "TED Talks"));
                                    }
                                }

                            } catch (Exception e1) {
                                // A TED failure only logs. mShouldSave keeps its value, so the
                                // merge can still be saved without TED videos.
                                L.e(e1, "ted error");
                            }
                        } else {
                            L.e(e, "ted error");
                        }
                        mTedReady = true;
                        setVideos();
                    }
                });
    }

    @Override
    public void animatePremium() {
        if (mAdapter != null) {
            // The adapter exists only after onCreate, hence the null check.
            mAdapter.removeGoldenTicket();
        }
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, List<WatchVideo>> {

        /**
         * A weak reference, so the running task does not keep the adapter alive after the fragment
         * is gone.
         */
        private final WeakReference<WatchVideosAdapter> mAdapterReferenece;

        public LoadVideosTask(WatchVideosAdapter adapter) {
            mAdapterReferenece = new WeakReference<>(adapter);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<WatchVideo> doInBackground(Void... params) {

            List<WatchVideo> watchVideos = new ArrayList<>();
            // Reads back the JSON that setVideos saved; if nothing was stored, the result is an
            // empty list.
            final String watchVideosJson = DBHelper.getSettingsObject("pref_last_watch_videos_json", String.class);
            Type type = new TypeToken<List<WatchVideo>>() {
            }.getType();
            if (watchVideosJson != null && watchVideosJson.length() > 0) {
                try {
                    watchVideos = new Gson().fromJson(watchVideosJson, type);

                } catch (Exception e) {
                    L.e(e, "error converting back from json");
                }

            }

            // A null from the parse is turned into an empty list, so onPostExecute always receives
            // a list.
            if (watchVideos == null) {
                watchVideos = new ArrayList<>();
            }
            return watchVideos;
        }

        @Override
        protected void onPostExecute(List<WatchVideo> watchVideos) {
            // The cached list goes straight to the adapter, so mWatchVideos stays empty on this
            // path.
            if (mAdapterReferenece != null) {
                WatchVideosAdapter adapter = mAdapterReferenece.get();
                if (adapter != null) {
                    adapter.setVideos(watchVideos);
                }
            }
        }

    }
}
