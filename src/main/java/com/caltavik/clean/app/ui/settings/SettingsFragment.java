package com.caltavik.clean.app.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.caltavik.clean.app.ui.widgets.preference.ShakeLevelListPreference;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.smooth.sweet.cleaner.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * Preference screen backed by the "settings" file. It copies AppSettings into the switches on
 * resume and reacts to edits only while resumed.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final int MSG_CLEAN_DONE = 0x00;
    private static final String KEY_ABOUT_US = "key_about_us";

    public SettingsFragment() {
        new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case MSG_CLEAN_DONE:
                        getActivity();
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name must be set before addPreferencesFromResource, so the inflated preferences
        // read and write that file.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.e);
        AppSettings.getInstance();
        // This key must exist in the XML, because the lookup result is used without a null check.
        getPreferenceManager().findPreference("install_applock_enable").setVisible(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        v.setBackgroundColor(Color.WHITE);
        return v;
    }

    /**
     * Whatever divider is requested, a transparent one is installed, so rows show no divider.
     */
    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setDividerHeight(int height) {
        // The height is forced to 0 whatever the argument is.
        super.setDividerHeight(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration at the end of onResume, so edits are handled only while
        // the fragment is resumed.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        if (key != null) {
            // key_about_us opens AboutActivity and consumes the click. Every other key goes to the
            // default handling.
            if (key.equals(KEY_ABOUT_US)) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * The switches are filled from AppSettings before the listener is registered. As a result,
     * these setChecked calls never reach onSharedPreferenceChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppSettings settings = AppSettings.getInstance();
        // Every key looked up in this block except shake_level_setting must exist in the XML,
        // since those results are cast and used unchecked.
        if (settings != null) {
            ((SwitchPreferenceCompat) getPreferenceManager().findPreference("enable_notification")).setChecked(settings.isNotificationEnabled());
            ListPreference preference = getPreferenceManager().findPreference("shake_level_setting");

            // The level list is visible only while shake boost is on.
            if (settings.isShakeBoostEnabled()) {
                ((SwitchPreferenceCompat) getPreferenceManager().findPreference("shake_boost_enable")).setChecked(true);
                if (preference != null) {
                    preference.setVisible(true);
                }
            } else {
                ((SwitchPreferenceCompat) getPreferenceManager().findPreference("shake_boost_enable")).setChecked(false);
                if (preference != null) {
                    preference.setVisible(false);
                }
            }
            ((SwitchPreferenceCompat) getPreferenceManager().findPreference("uninstall_clean_enable")).setChecked(settings.isUninstallCleanEnabled());

            ((SwitchPreferenceCompat) getPreferenceManager().findPreference("install_applock_enable")).setChecked(settings.isInstallAppLockEnabled());

            ((SwitchPreferenceCompat) getPreferenceManager().findPreference("enable_auto_boost")).setChecked(settings.isAutoBoostEnabled());
        }
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("enable_notification")) {
            EventBus.getDefault().post(new NotificationChangedEvent());
        } else if (key.equalsIgnoreCase("shake_boost_enable")) {
            boolean enableShake = prefs.getBoolean(key, false);
            ShakeLevelListPreference levelSetting = getPreferenceManager().findPreference("shake_level_setting");
            if (levelSetting != null) {
                levelSetting.setVisible(enableShake);
            }

            // Only turning shake boost off is logged; turning it on is not.
            if (!enableShake) {
                EventTracker.onShakeBoostDisabled(getContext());
            }
        } else if (key.equalsIgnoreCase("shake_level_setting")) {
            ShakeLevelListPreference levelSetting = getPreferenceManager().findPreference("shake_level_setting");

            // If the list holds no value or a non-numeric one, level 1 is used.
            int shakeLevel = 1;
            String valueStr = "1";
            try {
                valueStr = levelSetting.getValue();
                shakeLevel = Integer.parseInt(valueStr);
            } catch (Exception e) {
            }

            if (getResources() != null) {
                // The value is an index into R.array.d, so "2" picks the third entry. Values must
                // be valid indexes of that array.
                String level = getResources().getStringArray(R.array.d)[shakeLevel];
                levelSetting.updateLevelSummary(level);

            }
        } else if(key.equalsIgnoreCase("schedule_scan_interval_day")){
            EventTracker.logEvent(getContext(),"scheduledscan_setting_set");
            // Stores the time of the last interval change as epoch milliseconds.
            AppSettings.getInstance().putLong("last_scan_config_time", new Date().getTime());
        }

        // This check sits outside the else-if chain, but none of the earlier keys equal temp_unit,
        // so at most one branch acts.
        if (key.equals("temp_unit")) {
            EventBus.getDefault().post(new TempUnitChangedEvent());
        }
    }
}
