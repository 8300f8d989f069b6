/*
 * Pairs a tracker with a per-placement check that takes a placement id and an extra string.
 */
package app.tip.adapters.callback;

import app.tip.adapters.tracking.AdTracker;

/**
 * Says whether a placement's ad events are tracked, and where to.
 */
public interface AdEligibilityChecker {
    AdTracker getTracker();

    boolean isEligible(String placementId, String extra);
}
