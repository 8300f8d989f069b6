package app.tip.ads;

/**
 * Hears whether a tip could be shown.
 */
public interface AdTracker {
    /**
     * The tip of eventId has no ad; reason is null when there is no tip for it at all.
     */
    void onFailed(String eventId, String reason);
}
