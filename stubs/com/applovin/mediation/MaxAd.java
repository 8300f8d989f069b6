package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (9.x API): a loaded ad. The stand-in never loads one.
 */
public interface MaxAd {
}
