/*
 * Receives one placement's ad lifecycle from ready through playback, reward and close. Only ready
 * and shown carry the controller, and both failure methods carry a code.
 */
package app.tip.adapters.callback;

import adapters.callback.AdEvent;

/**
 * Hears one placement's ad events (full-screen and rewarded ads included).
 */
public interface AdCallback {
    void onAdReady(AdEvent event);

    void onAdShown(AdEvent event);

    void onAdStarted();

    void onAdPaused();

    void onAdResumed();

    void onAdCompleted();

    void onAdRewarded();

    void onAdDismissed();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdError(int errorCode);
}
