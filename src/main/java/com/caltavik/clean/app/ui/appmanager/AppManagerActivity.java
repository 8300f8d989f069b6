/*
 * Connects the RecyclerView to AppListAdapter, which draws from the shared AppState, and drives
 * the adapter through the lifecycle: resume with the current sort mode, pause, and release on
 * destroy. The selection lives in the shared SelectedAppsManager. This activity only reads its
 * count to label and enable the uninstall button, and empties it as uninstall requests go out.
 * Sort choices come from a checkable menu group whose item ids are the sort mode plus one.
 */
package com.caltavik.clean.app.ui.appmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.appmanager.listener.AppClickListener;
import com.caltavik.clean.app.ui.appmanager.listener.SelectionListener;
import com.caltavik.clean.app.ui.appmanager.state.AppEntry;
import com.caltavik.clean.app.ui.appmanager.state.AppState;
import com.caltavik.clean.app.ui.appmanager.state.SelectedAppsManager;
import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;

/**
 * Installed apps with size and install date: sort them, select some and uninstall them, or open
 * an app's system details.
 */
public class AppManagerActivity extends ToolBarActivity implements SelectionListener, AppClickListener {
    /**
     * Menu titles of AppListAdapter's sort modes 0 size, 1 install date, 2 name, 3 launch count.
     */
    private static final int[] SORT_TITLES = {R.string.app_manager_sort_size,
            R.string.app_manager_sort_date, R.string.app_manager_sort_name,
            R.string.app_manager_sort_launch};

    private AppListAdapter adapter;
    private Button uninstallButton;
    /**
     * Index into SORT_TITLES and the adapter's sort modes; starts on install date.
     */
    private int sortMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        Toolbar toolbar = findViewById(R.id.app_manager_toolbar);
        initActionBar(toolbar, getString(R.string.app_manager_title));

        RecyclerView list = findViewById(R.id.app_manager_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // This activity is both the selection listener and the item click listener, so the adapter
        // reports back through onSelectedAppChanged and onAppClicked.
        adapter = new AppListAdapter(AppState.getInstance(getApplicationContext()), this, sortMode, this);
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);

        uninstallButton = findViewById(R.id.app_manager_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallSelected();
            }
        });
        // Sets the button before any selection event, so with nothing selected it starts disabled.
        onSelectedAppChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resume(sortMode);
        // Read again so the button matches the shared selection each time the screen returns.
        onSelectedAppChanged();
    }

    @Override
    protected void onPause() {
        adapter.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu sort = menu.addSubMenu(R.string.app_manager_sort);
        sort.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        for (int mode = 0; mode < SORT_TITLES.length; mode++) {
            // Group 1 holds the sort items, and each id is its mode plus one: choosing name gives
            // id 3, and onOptionsItemSelected turns that into sortMode 2.
            sort.add(1, mode + 1, mode, SORT_TITLES[mode]).setChecked(mode == sortMode);
        }
        // Exclusive checking makes the group act as radio choices, so checking one item clears the
        // others.
        sort.setGroupCheckable(1, true, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Group 1 is the sort group built in onCreateOptionsMenu.
        if (item.getGroupId() == 1) {
            item.setChecked(true);
            sortMode = item.getItemId() - 1;
            adapter.setSortMode(sortMode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectedAppChanged() {
        int count = SelectedAppsManager.getInstance(this).getSelectedPackages().size();
        // The count fills the title's format argument; with 3 selected the label shows 3 and the
        // button is enabled, and with 0 it is disabled.
        uninstallButton.setText(getString(R.string.app_manager_uninstall, count));
        uninstallButton.setEnabled(count > 0);
    }

    /**
     * Asks the system to uninstall each selected package and drops it from the selection.
     */
    private void uninstallSelected() {
        SelectedAppsManager manager = SelectedAppsManager.getInstance(this);
        // Loops over a copy, so removePackage changing the selection does not disturb the loop.
        for (String pkg : new ArrayList<>(manager.getSelectedPackages())) {
            // Each package gets its own system uninstall prompt, and it leaves the selection as
            // the request goes out, whether or not the user confirms.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
            manager.removePackage(pkg);
        }
        onSelectedAppChanged();
    }

    @Override
    public void onAppClicked(AppEntry entry) {
        // Opens the system details page for the tapped app's package.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + entry.appInfo.packageName)));
    }
}
