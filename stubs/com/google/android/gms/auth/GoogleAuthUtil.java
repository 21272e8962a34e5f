// Stand-in for Google Play services' GoogleAuthUtil (not served here): the sign-in stand-in, giving a token for a Google account the device's AccountManager holds.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Tokens are made on the device from the account, so the stand-in web server can tell which
 * account a request is for: "standin." followed by the account name in URL-safe Base64 without
 * padding (java.util.Base64.getUrlDecoder() reads it back). The scope is not part of the token.
 */
public class GoogleAuthUtil {
    /** The account type of Google accounts in AccountManager. */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String TOKEN_PREFIX = "standin.";

    private GoogleAuthUtil() {
    }

    /**
     * A token for the named account and scope. Fails with GoogleAuthException ("BadUsername") when
     * the device holds no Google account of that name.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (accountName == null || !holdsAccount(context, accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        return TOKEN_PREFIX + Base64.encodeToString(accountName.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Drops a token from the device's cache, so the next getToken asks again. */
    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
        // getToken here never reads this cache, so it keeps returning the same token.
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }

    private static boolean holdsAccount(Context context, String accountName) {
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (accountName.equals(account.name)) {
                return true;
            }
        }
        return false;
    }
}
