/*
 * Hosts SettingFragment and applies the auto-lock delay picked in the settings UI. The choice
 * arrives as an ON_ITEM_CLICK_ACTION broadcast carrying a LockAutoTime and an isLast flag. The
 * receiver then writes the delay and an enabled flag to preferences and to LockAutoManager. It is
 * registered in onCreate and unregistered in onDestroy, so it only works while this activity
 * exists.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.applock.databases.bean.LockAutoTime;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.feature.applock.core.manager.LockAutoManager;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

//设置界面
public class LockSettingAct extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Senders must broadcast exactly this action string, and must put "info" and "isLast" extras
     * on the intent.
     */
    public static final String ON_ITEM_CLICK_ACTION = "on_item_click_action";
    private ItemClickReceiver receiver;
    private Toolbar toolbar;

    private void registerItemClickReceiver() {
        receiver = new ItemClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ON_ITEM_CLICK_ACTION);
        // Not exported on API 33+, so only broadcasts from this app's own package reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime-registered receiver must declare whether it is exported; the
            // older overload is used below that level.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.uv);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.jh);
        }
    }

    private void initSettingsFragment(Bundle savedInstanceState) {
        // replace rather than add keeps a single settings fragment, tagged "MySettingFgm", in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new SettingFragment(), "MySettingFgm").commit();
    }

    private class ItemClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ON_ITEM_CLICK_ACTION)) {
                LockAutoTime info = intent.getParcelableExtra("info");

                // A missing isLast extra counts as true and turns auto-lock off. Otherwise info
                // must be present, for example 60000 ms stores 60000 and enables the timer.
                if (intent.getBooleanExtra("isLast", true)) {
                    // Each value is written to preferences and to LockAutoManager together, so the
                    // two stay matched.
                    PrefsManager.getInstance().putLong("lock_apart_milliseconds", 0);
                    LockAutoManager.setApartMilliseconds(0);
                    PrefsManager.getInstance().putBoolean("lock_auto_screen_time", false);
                    LockAutoManager.setAutoScreenTime(false);
                } else {
                    PrefsManager.getInstance().putLong("lock_apart_milliseconds", info.getMilliseconds());
                    LockAutoManager.setApartMilliseconds(info.getMilliseconds());
                    PrefsManager.getInstance().putBoolean("lock_auto_screen_time", true);
                    LockAutoManager.setAutoScreenTime(true);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de);
        initToolbar();
        initSettingsFragment(savedInstanceState);
        registerItemClickReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; the receiver field is the same instance.
        unregisterReceiver(receiver);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
