package com.caltavik.clean.app.ui.saver;

/**
 * Posted by AppScanner when the battery usages of the last scan are ready.
 */
public class BatteryStatsEvent {
}
