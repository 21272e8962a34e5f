/*
 * An abstract PopoutWindow base that, on each start command, loads the stored YouTube account
 * name. If the name is non-empty, it builds an OAuth2 GoogleAccountCredential for that account
 * before PopoutWindow handles the start. loadYTPlaylistVideos fetches one page of playlist items
 * through the YouTube Data API on an AsyncTask and hands the response to addYTVideos. addYTVideos,
 * disconnectYoutube and onSuccessfullyConnected are empty hooks for subclasses.
 */
package com.elsania.popupvideo.services;

import android.content.Intent;
import android.os.AsyncTask;

import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.youtube.api.YTAuth;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;

import java.io.IOException;
import java.util.Arrays;

public abstract class LoginService extends PopoutWindow {
    public String mYouTubeAccountName;

    /**
     * Shared by every YouTube client that loadYTPlaylistVideos builds.
     */
    public final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    public final JsonFactory jsonFactory = new GsonFactory();

    /**
     * Stays null until onStartCommand finds a non-empty account name.
     */
    GoogleAccountCredential credential;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mYouTubeAccountName = LoginHelper.loadYTAccount();

        if (mYouTubeAccountName != null && mYouTubeAccountName.length() > 0) {
            credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(YTAuth.SCOPES));
            // Back-off policy the credential applies when retrying token requests.
            credential.setBackOff(new ExponentialBackOff());

            if (mYouTubeAccountName != null && mYouTubeAccountName.length() > 0) {
                youtubeLogin();
            }
        }


        // The parent start handling runs whether or not an account was found.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The hook runs before PopoutWindow's own teardown.
        disconnectYoutube();
        super.onDestroy();
    }

    public void disconnectYoutube() {

    }

    public void youtubeLogin() {
        // credential must already exist, so this may only be called after onStartCommand has
        // created it.
        credential.setSelectedAccountName(mYouTubeAccountName);
    }

    public void onSuccessfullyConnected() {

    }

    public void loadYTPlaylistVideos(final String playlistId, final String pageToken, final boolean isPlayVideos) {
        // Only the account name is checked; credential is set under the same condition in
        // onStartCommand, so this must run after a start command.
        if (mYouTubeAccountName != null && mYouTubeAccountName.length() != 0) {

            new AsyncTask<Void, Void, PlaylistItemListResponse>() {
                @Override
                protected PlaylistItemListResponse doInBackground(Void... params) {

                    PlaylistItemListResponse playlistItemResult = null;

                    YouTube youTube = new YouTube.Builder(transport, jsonFactory, credential)
                            .setApplicationName("awesome-popup-video")
                            .build();

                    // Retrieve the items of the playlist.
                    try {
                        YouTube.PlaylistItems.List playlistItemRequest = youTube.playlistItems().list("snippet");
                        playlistItemRequest.setPlaylistId(playlistId);

                        // At most 50 items per page. A null pageToken requests the first page, and
                        // the response's next page token can be passed back in to fetch the
                        // following one.
                        playlistItemRequest.setMaxResults(50L);

                        if (pageToken != null) {
                            playlistItemRequest.setPageToken(pageToken);
                        }

                        // Call the API to fetch the playlist items.
                        playlistItemResult = playlistItemRequest.execute();
                    } catch (IOException e) {
                        // On failure the result stays null, and addYTVideos then receives null.
                        L.e(e, "error load playlist videos");
                    }

                    return playlistItemResult;
                }

                @Override
                protected void onPostExecute(PlaylistItemListResponse playlistItemResult) {
                    // Runs on the main thread with the response, or with null after an error.
                    addYTVideos(playlistItemResult, playlistId, isPlayVideos);
                }
            }.execute((Void) null);

        }
    }

    public void addYTVideos(PlaylistItemListResponse result, String playlistId, boolean isPlayVideos) {

    }



}
