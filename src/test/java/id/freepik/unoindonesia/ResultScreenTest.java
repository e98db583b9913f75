/*
 * Tests drive the game from the main menu into a game against the computer, leave it with the back
 * key and a "Yes" confirmation, and check what the result screen's buttons do. The buttons under
 * test show an interstitial, share the score once storage permission is granted, and open the
 * store or warn that there is none. A last test reads the ads controller's banner views and checks
 * which ones are visible as each screen appears, including the loading screen.
 */
package id.freepik.unoindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.ads.e;
import com.google.android.gms.ads.g;

import id.freepik.unoindonesia.Utilities.AdsListener.BannerAdId;
import id.freepik.unoindonesia.screens.MainMenuScreen;
import id.freepik.unoindonesia.screens.ResultScreen;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The result screen's buttons and the ads that the screens show. */
public class ResultScreenTest extends GameHarness {
    /**
     * The one permission the share button asks for; its single entry is matched against the last
     * request, and the whole array is passed back as the permissions argument of each result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** A game of this many players, left with the back key. */
    private void abandonGame(String players) {
        tap(button("Play with computer"));
        tap(button(players));
        frame();
        pressBack();
        settle();
        tap(button("Yes"));
        frame();
        // Every test that uses this helper starts on the main menu, since the first tap is the
        // menu's button.
        assertTrue(screen() instanceof ResultScreen);
    }

    private boolean shows(BannerAdId id) {
        // Every id checked must have a view in this map, or get returns null and the visibility
        // check throws.
        Map<BannerAdId, e> banners = field(activity.helper.getAdsController(), "banners");
        return banners.get(id).getVisibility() == View.VISIBLE;
    }

    /** The next activity started, past the permission requests. */
    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Permission requests appear as started activities with this action; skipping them leaves
        // only what a button started, or null once the queue is empty.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void goToMainMenuShowsAnInterstitial() {
        abandonGame("2 players");
        tap(button("Go to main menu"));
        frame();
        assertTrue(screen() instanceof MainMenuScreen);
        g interstitial = field(activity.helper.getAdsController(), "interstitial");
        assertEquals(1, interstitial.shows);
    }

    @Test
    public void shareAsksForStorageFirstAndSharesWhenGranted() {
        abandonGame("2 players");
        tap(button("Share your score"));
        // Before any grant, the tap only requests the permission and starts no chooser.
        assertNull(nextStarted());
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(7, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result must start nothing.
        assertNull(nextStarted());

        tap(button("Share your score"));
        activity.onRequestPermissionsResult(7, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream's Uri points to a file that must already hold data.
        assertTrue(new java.io.File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // With the permission held by the application, the tap shares at once without going
        // through the permission result.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        tap(button("Share your score"));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void rateOpensTheStoreOrSaysThereIsNone() {
        abandonGame("2 players");
        tap(button("Rate on Store"));
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=id.freepik.unoindonesia", market.getDataString());

        // From here Robolectric resolves intents against known activities, and no store app is
        // known, so the button must fall back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(button("Rate on Store"));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersFollowTheScreens() {
        tap(button("Play with computer"));
        tap(button("2 players"));
        frame();
        // A two-player game shows only the left and right banners.
        assertTrue(shows(BannerAdId.GamePlayLeft) && shows(BannerAdId.GamePlayRight));
        assertTrue(!shows(BannerAdId.GamePlayTop) && !shows(BannerAdId.GamePlayBottom));
        pressBack();
        settle();
        tap(button("Yes"));
        frame();
        // The result screen keeps only the bottom banner.
        assertTrue(shows(BannerAdId.GamePlayBottom));
        assertTrue(!shows(BannerAdId.GamePlayLeft) && !shows(BannerAdId.GamePlayRight));
        tap(button("Go to main menu"));
        frame();
        assertTrue(!shows(BannerAdId.GamePlayBottom) && !shows(BannerAdId.GamePlayTop));

        activity.game.showLoading();
        frame();
        // The loading overlay shows the top and bottom banners, and hiding it removes them again.
        assertTrue(shows(BannerAdId.GamePlayTop) && shows(BannerAdId.GamePlayBottom));
        activity.game.hideLoading();
        frame();
        assertTrue(!shows(BannerAdId.GamePlayTop) && !shows(BannerAdId.GamePlayBottom));

        abandonGame("3 players");
        tap(button("Go to main menu"));
        frame();
        tap(button("Play with computer"));
        tap(button("3 players"));
        frame();
        // A three-player game shows the top banner instead of the side banners.
        assertTrue(shows(BannerAdId.GamePlayTop));
        assertTrue(!shows(BannerAdId.GamePlayLeft) && !shows(BannerAdId.GamePlayBottom));
    }
}
