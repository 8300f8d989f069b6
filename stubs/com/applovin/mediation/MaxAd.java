package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (9.x API): a loaded ad; the stand-in's carries nothing.
 */
public interface MaxAd {
}
