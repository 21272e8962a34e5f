/*
 * Checks that the playlist screen's banner ad shows and requests exactly one ad while premium is
 * not bought, and is hidden with no request once it is. Each opening builds a fresh
 * PlaylistActivity through its full setup and tears it down before the banner is checked, so the
 * second opening sees the purchase recorded between the two.
 */
package com.elsania.popupvideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.elsania.popupvideo.activities.PlaylistActivity;
import com.google.android.gms.ads.AdView;
import com.standin.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Opens a playlist screen as the Me tab does and returns its banner. */
    private static AdView openPlaylistBanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", "PL1")
                .putExtra("com.elsania.popupvideo.extra.EXTRA_TITLE", "Likes");
        ActivityController<PlaylistActivity> controller = Robolectric.buildActivity(PlaylistActivity.class, intent).setup();
        AdView banner = controller.get().findViewById(R.id.adView);
        // The activity is closed before the banner is returned, so the next call starts from a new
        // screen, not the old one.
        controller.pause().stop().destroy();
        return banner;
    }

    @Test
    public void bannerAdLoadsOnlyForUsersWithoutPremium() {
        AdView banner = openPlaylistBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getAdRequests().size());

        // Recording the premium purchase here is what makes the next opening hide the banner
        // (GONE) and request no ad.
        BillingService.setPurchasedForTest(RuntimeEnvironment.getApplication(), InAppConfig.SKU_PREMIUM);
        banner = openPlaylistBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getAdRequests().size());
    }
}
