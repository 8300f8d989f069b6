/*
 * Declares six reporting callbacks that all take the same arguments: a Context, host, channel,
 * event name and a map of string parameters.
 */
package app.analytics.bridge;

import android.content.Context;

import java.util.Map;

/**
 * Every callback returns void, so no result or failure status reaches the caller.
 */
public interface ReportListener {
    void reportEvent(Context context, String host, String channel, String event, Map<String, String> params);

    void reportScreen(Context context, String host, String channel, String event, Map<String, String> params);

    void reportError(Context context, String host, String channel, String event, Map<String, String> params);

    void reportUser(Context context, String host, String channel, String event, Map<String, String> params);

    void reportTiming(Context context, String host, String channel, String event, Map<String, String> params);

    void reportCrash(Context context, String host, String channel, String event, Map<String, String> params);
}
