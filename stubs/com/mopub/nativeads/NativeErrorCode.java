/*
 * Names two failure reasons.
 */
package com.mopub.nativeads;

/**
 * Stand-in for the MoPub native SDK: why a native ad request failed.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL, NATIVE_RENDERER_CONFIGURATION_ERROR
}
