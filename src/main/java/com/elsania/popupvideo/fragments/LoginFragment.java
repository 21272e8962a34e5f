package com.elsania.popupvideo.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.helper.UIHelper;
import com.elsania.popupvideo.youtube.api.YTAuth;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;

import java.util.Arrays;

/**
 * A tab that uses the user's YouTube account: the saved account, the credential the YouTube API
 * calls are made with, and signing in through the account chooser. Subclasses override
 * onSuccessfullyConnected.
 */
public abstract class LoginFragment extends BaseFragment {
    /**
     * Matched in onActivityResult; the values must stay distinct.
     */
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    static final int REQUEST_ACCOUNT_PICKER = 2;
    static final int REQUEST_AUTHORIZATION = 3;

    /**
     * Empty when no account is signed in.
     */
    public String mYouTubeAccountName;

    public final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    public final JsonFactory jsonFactory = new GsonFactory();

    GoogleAccountCredential credential;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context keeps the credential from holding on to the activity.
        credential = GoogleAccountCredential.usingOAuth2(getActivity().getApplicationContext(), Arrays.asList(YTAuth.SCOPES));
        // Failed token requests are retried after growing delays.
        credential.setBackOff(new ExponentialBackOff());

        mYouTubeAccountName = LoginHelper.loadYTAccount();
        // Null or empty means no saved account; the credential then has none until the chooser
        // returns one.
        if (mYouTubeAccountName != null && mYouTubeAccountName.length() > 0) {
            credential.setSelectedAccountName(mYouTubeAccountName);
        }
    }

    /**
     * Signs in: the saved account is used as it is; without one the user picks an account.
     */
    public void youtubeLogin() {
        // Null and "" both mean signed out; logOffYT stores "".
        if (mYouTubeAccountName == null || mYouTubeAccountName.length() == 0) {
            chooseAccount();
        } else {
            credential.setSelectedAccountName(mYouTubeAccountName);
            // No network check here: a missing consent surfaces later as REQUEST_AUTHORIZATION.
            onSuccessfullyConnected();
        }
    }

    /**
     * The picked account arrives in onActivityResult under REQUEST_ACCOUNT_PICKER.
     */
    private void chooseAccount() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * Runs once an account is signed in.
     */
    public void onSuccessfullyConnected() {
    }

    /**
     * Signs out: the account and its cached profile are forgotten.
     */
    public void logOffYT() {
        LoginHelper.logOutYTAccount();
        // "" rather than null, matching what loadYTAccount returns after logOutYTAccount.
        mYouTubeAccountName = "";
        credential.setSelectedAccount(null);
    }

    /**
     * May be called from any thread; the dialog's result comes back under
     * REQUEST_GOOGLE_PLAY_SERVICES.
     */
    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        final Activity activity = getActivity();
        // The dialog has to be shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                        activity, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * Results of the account chooser, of the access request (REQUEST_AUTHORIZATION, started when a
     * YouTube call needs the user's consent) and of the Play services dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    // The user resolved the Play services problem, so the sign-in is tried again.
                    youtubeLogin();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // A cancelled chooser or a missing name changes nothing: no account is saved and
                // onSuccessfullyConnected is not called.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null && accountName.length() > 0) {
                        mYouTubeAccountName = accountName;
                        credential.setSelectedAccountName(accountName);
                        // Saved so that the next onCreate selects it without the chooser.
                        LoginHelper.saveYTAccount(accountName);
                        onSuccessfullyConnected();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                // Access granted: the call that asked for it can be made again. Refused: the user
                // is signed out, and told so when the access was declined.
                if (resultCode == Activity.RESULT_OK) {
                    onSuccessfullyConnected();
                } else {
                    logOffYT();
                    if (data != null && "user declined".equals(data.getStringExtra("errorMessage"))) {
                        UIHelper.toaster(getString(R.string.error_deny));
                    }
                }
                break;
        }
    }
}
