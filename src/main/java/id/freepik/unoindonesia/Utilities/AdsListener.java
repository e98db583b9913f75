package id.freepik.unoindonesia.Utilities;

/**
 * The banners and the interstitial that the screens show; the platform decides how.
 */
public interface AdsListener {
    /**
     * One banner for each side of the gameplay screen. Each can be shown or hidden on its own.
     */
    enum BannerAdId {
        GamePlayLeft,
        GamePlayRight,
        GamePlayTop,
        GamePlayBottom
    }

    void showBanner(BannerAdId id);

    void hideBanner(BannerAdId id);

    void hideBanners();

    void showInterstitial();
}
