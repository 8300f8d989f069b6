/*
 * Receives the banner and interstitial events of one ad controller. In the listeners in these
 * files, every method that takes a code is handled as a failure. Only the two load callbacks carry
 * the controller itself.
 */
package adapters.callback;

/**
 * Hears one ad controller's events. Failure codes: 1 no SDK or config, 3 already loading,
 * 4 banner load failed, 5 timeout, 7 render failed, 12 interstitial load failed.
 */
public interface AdCallback {
    /** A banner is loaded (or was already). */
    void onBannerLoaded(AdEvent event);

    void onLoadFailed(int code);

    void onBannerShown();

    void onBannerAttached();

    void onBannerClicked();

    void onBannerHidden();

    void onLoaded(AdEvent event);

    void onFailed(int code);

    void onInterstitialDisplayed();

    void onInterstitialClicked();

    void onInterstitialHidden();

    void onAdFailed(int code);

    void onAdError(int code);
}
