/*
 * Forwards ad lifecycle callbacks to a tracker, tagging each with the ad unit id and placement id.
 * The tracker is taken from the eligibility checker once, in the constructor; with a null checker
 * it stays null and every callback does nothing. Display and playback events reach the tracker
 * only while the checker reports the placement and extra data eligible. Failure and error
 * callbacks skip that check. Several callbacks share one tracker call: completed, rewarded and
 * resumed record progress, started and paused record playback, and dismissed and closed record a
 * dismissal.
 */
package adapters.applovin;

import app.tip.adapters.callback.AdCallback;
import app.tip.adapters.callback.AdEligibilityChecker;
import adapters.callback.AdEvent;
import app.tip.adapters.tracking.AdTracker;

public class AdEventForwarder implements AdCallback {
    private String placementId;
    private String adUnitId;
    private String extraData;

    private AdEligibilityChecker eligibility;
    private AdTracker tracker;

    public AdEventForwarder(
        String adUnitId,
        String placementId,
        String extraData,
        AdEligibilityChecker eligibility
    ) {
        super();

        this.placementId = placementId;
        this.adUnitId = adUnitId;

        this.extraData = extraData;
        this.eligibility = eligibility;

        // The tracker is read here only, so a tracker the checker hands out later is never used by
        // this instance.
        if (eligibility != null) {
            this.tracker = eligibility.getTracker();
        }
    }

    private boolean canShow() {
        // Eligibility is asked again on every event, so a placement can change between eligible
        // and ineligible during one ad's lifetime.
        return this.eligibility != null && this.eligibility.isEligible(this.placementId, this.extraData);
    }

    //region ----------------------------------- CALLBACK ----------------------------------- //

    @Override
    public void onAdShown(AdEvent event) {
        // Null tracker is tested first, so canShow is not called when nothing could be recorded.
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackShown(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdDismissed() {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackDismissed(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdStarted() {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackPlayback(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdCompleted() {
        if (this.tracker != null && this.canShow()) {
            // Completion is recorded as progress, the same call used by the rewarded and resumed
            // callbacks.
            this.tracker.trackProgress(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdRewarded() {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackProgress(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdResumed() {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackProgress(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdPaused() {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackPlayback(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdClosed() {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackDismissed(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdReady(AdEvent event) {
        if (this.tracker != null && this.canShow()) {
            this.tracker.trackLoaded(this.adUnitId, this.placementId);
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        // Failures are recorded even when canShow would be false, because no eligibility check is
        // made here.
        if (this.tracker != null) {
            // Code 3 is recorded only as no-fill, with no failure or code entry; any other code,
            // for example 5, gives trackFailed followed by trackErrorCode with 5.
            if (errorCode == 3) {
                this.tracker.trackNoFill(this.adUnitId, this.placementId);
            } else {
                this.tracker.trackFailed(this.adUnitId, this.placementId);
                this.tracker.trackErrorCode(this.adUnitId, this.placementId, errorCode);
            }
        }
    }

    @Override
    public void onAdError(int errorCode) {
        if (this.tracker != null) {
            // Same branching as onAdFailed: code 3 is no-fill, any other code is a failure plus
            // its code.
            if (errorCode == 3) {
                this.tracker.trackNoFill(this.adUnitId, this.placementId);
            } else {
                this.tracker.trackFailed(this.adUnitId, this.placementId);
                this.tracker.trackErrorCode(this.adUnitId, this.placementId, errorCode);
            }
        }
    }

    //endregion ----------------------------------- CALLBACK ----------------------------------- //
}
