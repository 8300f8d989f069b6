/*
 * Opens the app-lock hub only when a pattern already exists, and otherwise hands off to
 * LockSetPasswordAct and finishes. With a pattern, it turns the lock preference on, starts
 * AppLockService, and reads the app list from LockAppStore off the main thread into a
 * LockedAppListFragment. The same load runs again whenever the search dialog closes. Each new load
 * disposes the one before, so loadTask holds at most one running load, and onDestroy disposes it.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.service.AppLockService;
import com.caltavik.clean.app.ui.applock.databases.LockAppStore;
import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.utils.PatternSaver;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The app-lock hub: the installed apps, each with a lock switch, a search and the settings.
 * Without a pattern it sends the user to choose one first.
 */
public class LockMasterAct extends BaseActivity {
    /**
     * Item ids for the two menu entries added in onCreateOptionsMenu; onOptionsItemSelected
     * matches on the same values.
     */
    private static final int MENU_SEARCH = 1;
    private static final int MENU_SETTINGS = 2;
    /**
     * The load in flight, if any; null until the first load, and still null when onCreate leaves
     * early for want of a pattern.
     */
    private Disposable loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new PatternSaver(this).hasPattern()) {
            startActivity(new Intent(this, LockSetPasswordAct.class));
            // Finishing and returning before setContentView means no layout is built, no service
            // is started and no load is begun without a pattern.
            finish();
            return;
        }
        setContentView(R.layout.activity_lock_master);
        Toolbar toolbar = findViewById(R.id.applock_master_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.applock_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A pattern is set, so apps can be locked from here on.
        PrefsManager.getInstance().putBoolean("app_lock_state", true);
        AppLockService.start(this);
        loadApps();
    }

    private void loadApps() {
        if (loadTask != null) {
            // A newer load replaces the older one, so an older result can never swap in its
            // fragment after a newer one.
            loadTask.dispose();
        }
        // The list is read on an io thread and the fragment is replaced on the main thread;
        // commitAllowingStateLoss lets a result that arrives after the activity saved its state
        // still be committed.
        loadTask = Observable.fromCallable(() -> LockAppStore.getInstance(this).loadAppInfos())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> getSupportFragmentManager().beginTransaction()
                        .replace(R.id.applock_master_container, LockedAppListFragment.newInstance(infos))
                        .commitAllowingStateLoss());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, 0, R.string.applock_search)
                .setIcon(android.R.drawable.ic_menu_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, MENU_SETTINGS, 1, R.string.applock_settings)
                .setIcon(android.R.drawable.ic_menu_preferences)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_SEARCH:
                LockSearchDialog dialog = new LockSearchDialog(this);
                // Locks switched in the search show in the list once it closes.
                dialog.setOnDismissListener(d -> loadApps());
                dialog.show();
                return true;
            case MENU_SETTINGS:
                startActivity(new Intent(this, LockSettingAct.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate went to the pattern setup before any load started.
        if (loadTask != null) {
            loadTask.dispose();
        }
    }
}
