package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK (MAX 9.x API): the configuration handed over on initialisation.
 */
public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
