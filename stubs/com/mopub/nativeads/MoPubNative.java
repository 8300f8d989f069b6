package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoPub native SDK: requests a native ad for an ad unit, with the renderers
 * registered for it. No ad service is asked: a request with an ad unit id fills on the main
 * thread with a MoPub static native ad, which the registered static renderer makes and fills with
 * placeholder text and art; a blank ad unit id answers "no fill".
 */
public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<MoPubAdRenderer>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                    return;
                }
                for (MoPubAdRenderer renderer : renderers) {
                    // This stub only ever chooses a static renderer, whereas the real SDK picks
                    // whichever registered renderer supports the ad the network returned.
                    if (renderer instanceof MoPubStaticNativeAdRenderer) {
                        listener.onNativeLoad(new NativeAd((MoPubStaticNativeAdRenderer) renderer));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }
        });
    }

    /**
     * Hears a request's answer on the main thread.
     */
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
