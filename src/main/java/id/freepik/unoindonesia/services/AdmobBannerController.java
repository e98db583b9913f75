/*
 * Creates a hidden banner for each BannerAdId and one interstitial, then turns the screens' show
 * and hide requests into view changes on the Android UI thread. The shown set records which
 * banners have been asked to be visible. It is updated at once on the calling thread, while the
 * view change itself is posted. loadAds must run before any show or hide, because the posted work
 * looks banners up in the map that loadAds fills.
 */
package id.freepik.unoindonesia.services;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.e;
import com.google.android.gms.ads.g;

import id.freepik.unoindonesia.AndroidLauncher;
import id.freepik.unoindonesia.Utilities.AdsListener;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Puts an AdMob banner for each BannerAdId at its side of the launcher's layout, and shows and
 * hides them on the UI thread as the screens ask.
 */
public class AdmobBannerController implements AdsListener {
    private RelativeLayout layout;
    private AndroidLauncher activity;
    private final Map<BannerAdId, e> banners = new EnumMap<>(BannerAdId.class);
    private final Set<BannerAdId> shown = EnumSet.noneOf(BannerAdId.class);
    private g interstitial;

    public AdmobBannerController(RelativeLayout layout, AndroidLauncher activity) {
        this.layout = layout;
        this.activity = activity;
    }

    /**
     * Left and right banners sit on their own edge, centred vertically. Top and bottom banners sit
     * on their edge, centred horizontally.
     */
    private static RelativeLayout.LayoutParams placeOf(BannerAdId id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (id) {
            case GamePlayLeft:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case GamePlayRight:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case GamePlayTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case GamePlayBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        return params;
    }

    /**
     * Adds the banners, hidden, above the game's view and loads them and the interstitial.
     */
    public void loadAds() {
        for (BannerAdId id : BannerAdId.values()) {
            e banner = new e(activity);
            // GONE is used rather than INVISIBLE, so a hidden banner takes no room in the layout.
            banner.setVisibility(View.GONE);
            layout.addView(banner, placeOf(id));
            banner.a();
            banners.put(id, banner);
        }
        interstitial = new g(activity);
        interstitial.a();
    }

    /**
     * Screens ask every frame; only a change is posted to the UI thread.
     */
    private void setVisibility(final BannerAdId id, final int visibility) {
        // Set.add is true only for an id not yet shown, and Set.remove only for one that was. So
        // calling showBanner(GamePlayTop) twice posts once, and hiding a banner that is already
        // hidden posts nothing.
        if (!(visibility == View.VISIBLE ? shown.add(id) : shown.remove(id))) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banners.get(id).setVisibility(visibility);
            }
        });
    }

    @Override
    public void showBanner(BannerAdId id) {
        setVisibility(id, View.VISIBLE);
    }

    @Override
    public void hideBanner(BannerAdId id) {
        setVisibility(id, View.GONE);
    }

    @Override
    public void hideBanners() {
        // When nothing has been asked to be shown, no post is made. Otherwise every banner is set
        // to GONE, whether it was shown or not.
        if (shown.isEmpty()) {
            return;
        }
        shown.clear();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (e banner : banners.values()) {
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showInterstitial() {
        // Unlike the banners, this keeps no state and posts on every call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.b();
                interstitial.a();
            }
        });
    }
}
