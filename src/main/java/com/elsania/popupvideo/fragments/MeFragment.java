/*
 * Runs the "Me" screen: it shows either a YouTube sign-in card or the signed-in profile card, plus
 * a referral-ticket card whose text follows the user's credit count. On creation, loadProfileData
 * fetches the user's channel on a background task when no title is cached. It saves title, id,
 * images and playlist ids under PREFS keys, and setProfileInfo later reads those keys back into
 * the bound views. The account name, credential, transport and JSON factory come from
 * LoginFragment. Activity results, referral events and purchase events reach the fragment over
 * EventBus, which is registered only between onStart and onStop. The playlists dialog and its
 * adapter are built on the first tap and reused afterwards.
 */
package com.elsania.popupvideo.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.adapters.VideosAdapter;
import com.elsania.popupvideo.eventbus.ActivityResultEvent;
import com.elsania.popupvideo.eventbus.PurchaseEvent;
import com.elsania.popupvideo.eventbus.ReferrerEvent;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.helper.UIHelper;
import com.elsania.popupvideo.helper.VideoHelper;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.util.Dialogs;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the click listener for the overflow popup that offers refresh and log-off.
 */
public class MeFragment extends LoginFragment implements PopupMenu.OnMenuItemClickListener {

    @Bind(R.id.youtube_login_card)
    CardView mYoutubeLoginCard;
    @Bind(R.id.youtube_card)
    CardView mYoutubeCard;
    @Bind(R.id.youtube_header_profile)
    ImageView mYouTubeProfileImage;
    @Bind(R.id.youtube_header_image)
    ImageView mYouTubeHeaderImage;
    @Bind(R.id.youtube_name)
    TextView mYoutubeTitle;
    @Bind(R.id.more_yt)
    ImageView mMoreYTButton;
    @Bind(R.id.get_free_ticket_txt)
    TextView mGetFreeTicket;
    @Bind(R.id.total_credits_txt)
    TextView mTotalCredits;
    @Bind(R.id.referrer_card)
    CardView mReferrerCard;
    @Bind(R.id.info_referrer)
    ImageButton mReferrerButton;

    /**
     * Created in onCreateView and anchored to mMoreYTButton.
     */
    private PopupMenu mYtPopup;
    /**
     * These three stay null until the first tap on the playlists entry; buildPlaylistsDialog then
     * creates them together, and loadPlaylists fills the adapter.
     */
    private AlertDialog mPlaylistsDialog;
    private RecyclerView mPlaylistsRecyclerView;
    private VideosAdapter mPlaylistAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the profile fetch before any view exists. When the title is already cached,
        // nothing is fetched, and onViewCreated shows the cached values instead.
        loadProfileData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // The @Bind fields are null until this call, so nothing that touches views may run
        // earlier.
        ButterKnife.bind(this, rootView);

        // A non-empty account name from LoginFragment means the user is signed in, so the profile
        // card replaces the login card.
        if (mYouTubeAccountName != null && mYouTubeAccountName.length() > 0) {
            toggleYouTubeLoginCards(true);
        }

        // Wraps the application context in AppTheme so the popup menu is styled by that theme even
        // though no activity context is used.
        final Context context = new ContextThemeWrapper(PopupVideoApplication.getAppContext(), R.style.AppTheme);
        mYtPopup = new PopupMenu(context, mMoreYTButton);
        mYtPopup.setOnMenuItemClickListener(this);
        mYtPopup.inflate(R.menu.menu_more_yt);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credits or premium status may have changed while the screen was hidden, so the ticket
        // card is rebuilt on every resume.
        updateFreeTicketCard();
    }

    private void updateFreeTicketCard() {

        // A bought premium hides the referral card entirely, and no ticket text is set.
        if (InAppConfig.boughtPremium()) {
            if (mReferrerCard.getVisibility() != View.GONE) {
                mReferrerCard.setVisibility(View.GONE);
            }
        } else {
            // Without referral setup, the card shows the invitation texts and keeps the info icon,
            // whose tap opens the explanation dialog.
            if (!ReferralHelper.isSetupDone()) {
                mGetFreeTicket.setText(R.string.get_free_ticket);
                mTotalCredits.setText(R.string.get_free_ticket_more);
            } else {
                // Once referral is set up, the button becomes a share icon; its tap now shares the
                // link.
                mReferrerButton.setImageResource(R.drawable.ic_share_black_36dp);

                // Bronze Ticket. Give user the ability to download unlimited videos.
                if (!InAppConfig.hasUnlimitedDownloads()) {
                    // The bronze goal is 10 credits. For example, with 4 credits the plural gets
                    // 10 - 4 = 6, giving a "6 more credits to unlimited downloads" style text
                    // through missing_points_to.
                    String numMissingCredits = String.format(getString(R.string.missing_points_to),
                            getQuantityString(R.plurals.number_more_credits, (10 - ReferralHelper.getCredits())),
                            getString(R.string.unlimited_downloads));
                    mGetFreeTicket.setText(numMissingCredits);

                    String bronzeTicket = String.format(getString(R.string.n_bronze_ticket),
                            getQuantityString(R.plurals.number_credits, ReferralHelper.getCredits()));
                    mTotalCredits.setText(bronzeTicket);
                }
                // Silver ticket. Give user a free premium version.
                else if (!InAppConfig.hasEarnedGoldenTicket()) {
                    // The silver goal is 15 credits. With 12 credits the plural gets 15 - 12 = 3,
                    // and the target named is the free pro version.
                    String numMissingCredits = String.format(getString(R.string.missing_points_to),
                            getQuantityString(R.plurals.number_more_credits, (15 - ReferralHelper.getCredits())),
                            getString(R.string.pro_for_free));
                    mGetFreeTicket.setText(numMissingCredits);

                    String silverTicket = String.format(getString(R.string.n_silver_ticket),
                            getQuantityString(R.plurals.number_credits, ReferralHelper.getCredits()));
                    mTotalCredits.setText(silverTicket);
                } else if (InAppConfig.hasEarnedGoldenTicket() && !InAppConfig.boughtPremium()) {
                    mReferrerCard.setCardBackgroundColor(getResources().getColor(R.color.gold));
                    mGetFreeTicket.setText(R.string.pro);

                    String goldTicket = String.format(getString(R.string.n_golden_ticket),
                            getQuantityString(R.plurals.number_credits, ReferralHelper.getCredits()));
                    mTotalCredits.setText(goldTicket);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows any profile already cached in PREFS as soon as the bound views exist.
        setProfileInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getTitle() {
        return PopupVideoApplication.getAppResources().getString(R.string.me);
    }

    @OnClick({R.id.referrer_ticket, R.id.info_referrer, R.id.youtube_login_card, R.id.more_yt,
            R.id.yt_history, R.id.yt_my_videos, R.id.yt_liked_videos,
            R.id.yt_favorites, R.id.yt_watch_later, R.id.yt_playlists})
    public void onClick(View v) {
        // One handler serves every bound click. The referral entries open dialogs or share, the
        // login card starts sign-in, the overflow opens the popup, and each playlist entry opens
        // its playlist by the id stored by updateYouTubeProfile.
        switch (v.getId()) {
            case R.id.referrer_ticket:
                Dialogs.showReferrerInfoDialog(getActivity());
                break;
            case R.id.info_referrer:
                // Not signed up, show how referrer works before anything else
                if (!ReferralHelper.isSetupDone()) {
                    Dialogs.showReferrerInfoDialog(getActivity());
                    break;
                }
                // Referral is set up, so the button shares the user's referral link.
                ReferralHelper.shareLink(getActivity());
                break;
            case R.id.youtube_login_card:
                youtubeLogin();
                break;
            case R.id.more_yt:
                // The popup was built in onCreateView, so it exists whenever this view can be
                // clicked.
                mYtPopup.show();
                break;
            case R.id.yt_history:
                // The playlist id is read from PREFS; it is present only after a successful
                // profile fetch.
                VideoHelper.showPlaylist(getActivity(), PopupVideoApplication.PREFS.getSecureString("pref_yt_watch_history"), getString(R.string.history));
                break;
            case R.id.yt_my_videos:
                VideoHelper.showPlaylist(getActivity(), PopupVideoApplication.PREFS.getSecureString("pref_yt_uploads"), getString(R.string.my_videos));
                break;
            case R.id.yt_liked_videos:
                VideoHelper.showPlaylist(getActivity(), PopupVideoApplication.PREFS.getSecureString("pref_yt_likes"), getString(R.string.liked_videos));
                break;
            case R.id.yt_favorites:
                VideoHelper.showPlaylist(getActivity(), PopupVideoApplication.PREFS.getSecureString("pref_yt_favorites"), getString(R.string.favorites));
                break;
            case R.id.yt_watch_later:
                VideoHelper.showPlaylist(getActivity(), PopupVideoApplication.PREFS.getSecureString("pref_yt_watch_later"), getString(R.string.watch_later));
                break;
            case R.id.yt_playlists:
                // The dialog is built once; later taps reopen it with the playlists already
                // loaded.
                if (mPlaylistsDialog == null) {
                    buildPlaylistsDialog();
                }
                mPlaylistsDialog.show();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against repeated onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means events are delivered only while the fragment is
        // started; events posted while stopped are not received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        // Activity results arrive as a bus event and are fed into this fragment's own
        // onActivityResult, for example after the authorization screen started below returns.
        onActivityResult(event.requestCode, event.resultCode, event.data);
    }

    @Subscribe
    public void onReferrerEvent(ReferrerEvent event) {
        // Credits updated refreshes the ticket card, get started shares or starts the referral flow,
        // and YouTube login starts the login. Any other type is ignored.
        switch (event.getType()) {
            case ReferrerEvent.TYPE_CREDITS_UPDATED:
                updateFreeTicketCard();
                break;
            case ReferrerEvent.TYPE_GET_STARTED:
                // Before referral setup, the get-started dialog is shown instead of sharing a
                // link.
                if (!ReferralHelper.isSetupDone()) {
                    Dialogs.showReferrerGetStartedDialog(getActivity());
                    break;
                }
                ReferralHelper.shareLink(getActivity());
                break;
            case ReferrerEvent.TYPE_YOUTUBE_LOGIN:
                youtubeLogin();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onPurchaseEvent(PurchaseEvent event) {
        // Other purchase event types are ignored; this one rebuilds the card, which hides it once
        // premium is bought.
        if (event.getType() == PurchaseEvent.TYPE_ANIMATE_PREMIUM) {
            updateFreeTicketCard();
        }
    }


    private void loadProfileData() {
        // Skips the network call when signed out, and also when a title is already cached, so the
        // profile is fetched once per cache and then only through the refresh menu item.
        if (mYouTubeAccountName == null || mYouTubeAccountName.length() == 0) return;
        if (PopupVideoApplication.PREFS.getSecureString("pref_yt_user_title").length() == 0) {
            updateYouTubeProfile();
        }
    }


    private void updateYouTubeProfile() {
        // Unlike loadProfileData, this ignores the cache, so the refresh menu item always
        // refetches.
        if (mYouTubeAccountName == null || mYouTubeAccountName.length() == 0) return;

        // The network call runs off the main thread. Results are written to PREFS and applied via
        // runOnUiThread, since this task has no onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // A new API client is built on each run from LoginFragment's transport, JSON
                // factory and signed-in credential.
                YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                        .setApplicationName("awesome-popup-video")
                        .build();

                try {
                    // Requests the signed-in user's own channel with exactly the three parts read
                    // below: content details, snippet and branding.
                    ChannelListResponse clr = youtube.channels()
                            .list("contentDetails,snippet,brandingSettings")
                            .setMine(true).execute();
                    // An empty channel list counts as a failed sign-in: the user sees a toast and
                    // is logged off.
                    if (clr.getItems().size() > 0) {

                        Channel channel = clr.getItems().get(0);
                        if (channel != null && channel.getBrandingSettings() != null) {

                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_user_title", channel.getBrandingSettings().getChannel().getTitle());

                            // When the channel has no linked user id, the MD5 of the stored
                            // account name stands in, so a referral id is still set.
                            String userId = channel.getContentDetails().getGooglePlusUserId();
                            if (userId == null) {
                                userId = Utils.md5(LoginHelper.loadYTAccount());
                            }
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_user_id", userId);
                            ReferralHelper.setReferrerId(userId);

                            // The image URLs and related playlist ids saved here are the keys read
                            // by setProfileInfo and by the playlist entries in onClick.
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_profile_image", channel.getSnippet().getThumbnails().getHigh().getUrl());
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_profile_header_image", channel.getBrandingSettings().getImage().getBannerImageUrl());

                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_favorites", channel.getContentDetails().getRelatedPlaylists().getFavorites());
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_likes", channel.getContentDetails().getRelatedPlaylists().getLikes());
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_uploads", channel.getContentDetails().getRelatedPlaylists().getUploads());
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_watch_history", channel.getContentDetails().getRelatedPlaylists().getWatchHistory());
                            PopupVideoApplication.PREFS.saveSecureString("pref_yt_watch_later", channel.getContentDetails().getRelatedPlaylists().getWatchLater());

                            // getActivity is null once detached. The data is still saved, and the
                            // next onViewCreated shows it.
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setProfileInfo();
                                }
                            });
                        } else {
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIHelper.toaster(getString(R.string.unable_login_youtube));
                                    logOffYT();
                                }
                            });
                        }
                    } else {
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIHelper.toaster(getString(R.string.unable_login_youtube));
                                logOffYT();
                            }
                        });
                    }

                } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
                    // Availability problems open the Play Services error dialog. A recoverable
                    // auth error starts the consent screen under REQUEST_AUTHORIZATION, and its
                    // result returns through onActivityResult. Other I/O errors are only logged.
                    showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
                } catch (UserRecoverableAuthIOException userRecoverableException) {
                    startActivityForResult(userRecoverableException.getIntent(), REQUEST_AUTHORIZATION);
                } catch (IOException e) {
                    L.e(e, "error load yt profile");
                }
                return null;
            }

        }.execute((Void) null);
    }

    /**
     * Fetches one page of up to 50 of the user's own playlists, with no paging, and hands them to
     * mPlaylistAdapter. It must run after buildPlaylistsDialog has created that adapter.
     */
    private void loadPlaylists() {
        if (mYouTubeAccountName == null || mYouTubeAccountName.length() == 0) return;

        new AsyncTask<Void, Void, List<WatchVideo>>() {

            @Override
            protected List<WatchVideo> doInBackground(Void... params) {

                YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                        .setApplicationName("awesome-popup-video")
                        .build();

                try {
                    PlaylistListResponse pl = youtube
                            .playlists()
                            .list("snippet,contentDetails")
                            .setMine(true)
                            .setMaxResults(50L)
                            .execute();
                    if (pl.getItems().size() > 0) {
                        List<WatchVideo> list = new ArrayList<>();

                        for (Playlist item : pl.getItems()) {
                            // Each playlist is wrapped in a WatchVideo with openInActivity set
                            // before it is added.
                            WatchVideo videoData = new WatchVideo(item);
                            videoData.openInActivity = true;
                            list.add(videoData);
                        }

                        return list;
                    }
                } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                    showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
                } catch (UserRecoverableAuthIOException userRecoverableException) {
                    startActivityForResult(userRecoverableException.getIntent(), REQUEST_AUTHORIZATION);
                } catch (IOException e) {
                    L.e(e, "error load uploaded videos");
                }
                // Reached on an empty result or any caught error; the null return makes
                // onPostExecute show the adapter's empty or error state.
                return null;
            }

            @Override
            protected void onPostExecute(List<WatchVideo> videos) {
                // Runs on the UI thread and replaces the loading circle added in
                // buildPlaylistsDialog.
                if (videos == null) {
                    mPlaylistAdapter.setNoVideos();
                } else {
                    mPlaylistAdapter.setVideos(videos);
                }
            }

        }.execute((Void) null);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void setProfileInfo() {
        String userTitle = PopupVideoApplication.PREFS.getSecureString("pref_yt_user_title");
        String userId = PopupVideoApplication.PREFS.getSecureString("pref_yt_user_id");
        String profileImage = PopupVideoApplication.PREFS.getSecureString("pref_yt_profile_image");
        String profileHeaderImage = PopupVideoApplication.PREFS.getSecureString("pref_yt_profile_header_image");
        // An empty id means no profile fetch has succeeded, so the views keep what the layout
        // shows.
        if (userId == null || userId.length() <= 0) return;

        mYoutubeTitle.setText(userTitle);
        // Glide.with(this) ties both image loads to this fragment's lifecycle; the loads are
        // cross-faded into the header views.
        Glide.with(this).load(profileImage).crossFade().into(mYouTubeProfileImage);
        Glide.with(this).load(profileHeaderImage).crossFade().into(mYouTubeHeaderImage);
    }

    @Override
    public void onSuccessfullyConnected() {
        // Called after sign-in succeeds. It swaps the cards and fetches the profile if no title is
        // cached.
        toggleYouTubeLoginCards(true);
        loadProfileData();
    }

    public void toggleYouTubeLoginCards(boolean loggedIn) {
        // The signed-in branch changes visibility only when it differs; the signed-out branch sets
        // both cards unconditionally.
        if (loggedIn) {
            if (mYoutubeLoginCard.getVisibility() != View.GONE) {
                mYoutubeLoginCard.setVisibility(View.GONE);
            }
            if (mYoutubeCard.getVisibility() != View.VISIBLE) {
                mYoutubeCard.setVisibility(View.VISIBLE);
            }
        } else {
            mYoutubeLoginCard.setVisibility(View.VISIBLE);
            mYoutubeCard.setVisibility(View.GONE);
        }
    }

    private void buildPlaylistsDialog() {

        // The dialog's only content is a RecyclerView whose adapter starts with a loading circle
        // and a preset error message. loadPlaylists is called here, so playlists are fetched once
        // per fragment instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mPlaylistAdapter = new VideosAdapter(getActivity());
        mPlaylistAdapter.addLoadingCircle();
        mPlaylistAdapter.setErrorMessage(getString(R.string.preparing_playlists_failed));
        mPlaylistsRecyclerView = new RecyclerView(getActivity());
        mPlaylistsRecyclerView.setHasFixedSize(true);
        mPlaylistsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPlaylistsRecyclerView.setAdapter(mPlaylistAdapter);

        builder.setView(mPlaylistsRecyclerView);
        builder.setTitle(getString(R.string.playlists));

        mPlaylistsDialog = builder.create();

        loadPlaylists();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for the two known items, letting the popup treat any other item as
        // unhandled.
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                updateYouTubeProfile();
                handled = true;
                break;
            case R.id.action_logoff:
                logOffYT();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void logOffYT() {
        // After the base class's log-off, the login card returns. The same path runs when a
        // profile fetch fails.
        super.logOffYT();
        toggleYouTubeLoginCards(false);
    }
}
