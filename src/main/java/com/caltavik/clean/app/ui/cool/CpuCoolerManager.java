/*
 * A lazily created singleton that reads the temperature from the sticky battery broadcast on every
 * call, with no caching.
 */
package com.caltavik.clean.app.ui.cool;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.caltavik.clean.CleanerApp;

/**
 * Reads the device temperature the CPU cooler shows.
 */
public class CpuCoolerManager {
    private static CpuCoolerManager instance;

    public static synchronized CpuCoolerManager getInstance() {
        if (instance == null) {
            instance = new CpuCoolerManager();
        }
        return instance;
    }

    /**
     * The temperature in °C, from the battery sensor that sits beside the CPU; 0 when unknown.
     */
    public float getCpuTemperature() {
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent battery = CleanerApp.getContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_TEMPERATURE is in tenths of a degree, so 325 becomes 32.5.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
