package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK (MAX 9.x API): the SDK settings; the stand-in keeps none.
 */
public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
