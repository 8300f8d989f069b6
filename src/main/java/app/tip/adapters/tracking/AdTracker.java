/*
 * Receives one call per ad event, each naming the ad unit and the placement; trackErrorCode adds
 * the numeric code alongside the two ids.
 */
package app.tip.adapters.tracking;

/**
 * Records one placement's ad events.
 */
public interface AdTracker {
    void trackLoaded(String adUnitId, String placementId);

    void trackShown(String adUnitId, String placementId);

    void trackDismissed(String adUnitId, String placementId);

    void trackPlayback(String adUnitId, String placementId);

    void trackProgress(String adUnitId, String placementId);

    void trackNoFill(String adUnitId, String placementId);

    void trackFailed(String adUnitId, String placementId);

    void trackErrorCode(String adUnitId, String placementId, int errorCode);
}
