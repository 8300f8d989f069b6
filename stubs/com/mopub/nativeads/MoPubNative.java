package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoPub native SDK: keeps the renderers registered for a native ad unit. No ad
 * is ever requested, so none is rendered.
 */
public class MoPubNative {
    private final List<MoPubAdRenderer> renderers = new ArrayList<MoPubAdRenderer>();

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }
}
