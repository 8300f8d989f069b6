/*
 * Lists the apps the scan presenter reports; tapping a row flips that app's selected flag, and a
 * header sums the memory of the selected apps. Both presenters attach in onCreate and detach in
 * onDestroy. The boosting flag divides the screen into two phases: once it is set, scan callbacks
 * are ignored, and the finish callback is acted on only after it is set. When the stop ends, a
 * refresh event is posted, the result page opens and this screen closes.
 */
package com.caltavik.clean.app.ui.boost;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.app.ui.boost.contract.AppScanPresenter;
import com.caltavik.clean.app.ui.boost.contract.AppScanView;
import com.caltavik.clean.app.ui.boost.contract.BoostPresenter;
import com.caltavik.clean.app.ui.boost.contract.BoostView;
import com.caltavik.clean.app.ui.boost.presenter.AppScanPresenterImpl;
import com.caltavik.clean.app.ui.boost.presenter.BoostPresenterImpl;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.utils.FileSizeUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost: lists the running apps with the memory they use, lets the user choose, stops the
 * chosen ones and opens the result page.
 */
public class BoostActivity extends ToolBarActivity implements AppScanView, BoostView {
    /**
     * The adapter and the header both read this list. Selection lives in each app's own selected
     * flag, which is changed in place.
     */
    private final List<RunningAppInfo> apps = new ArrayList<>();
    private AppScanPresenter scanPresenter;
    private BoostPresenter boostPresenter;
    private AppAdapter adapter;
    private TextView memoryText;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button boostButton;
    /**
     * Set when the button is pressed and never cleared, because the screen finishes once the boost
     * is done.
     */
    private boolean boosting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity);
        initActionBar(findViewById(R.id.boost_toolbar), getString(R.string.aw));
        memoryText = findViewById(R.id.boost_memory_text);
        statusText = findViewById(R.id.boost_status_text);
        progressBar = findViewById(R.id.boost_progress);
        boostButton = findViewById(R.id.boost_button);
        boostButton.setOnClickListener(v -> boost());
        RecyclerView list = findViewById(R.id.boost_app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppAdapter();
        list.setAdapter(adapter);

        boostPresenter = new BoostPresenterImpl(false);
        boostPresenter.attachView(this);
        scanPresenter = new AppScanPresenterImpl();
        scanPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        scanPresenter.detachView();
        boostPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void boost() {
        boosting = true;
        boostButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The whole list, selected flags included, is handed to the scan presenter before the stop
        // is requested.
        scanPresenter.setSelectedApps(apps);
        boostPresenter.killSelectedApps(this);
    }

    /**
     * Shows the memory of the selected apps and how many are selected.
     */
    private void updateHeader() {
        // Sizes are in KB. For example, selected apps of 1536 KB and 512 KB give 2048 KB, and
        // 2,097,152 bytes are passed to formatSize. The long total keeps the product from
        // overflowing.
        long selectedKb = 0;
        int selectedCount = 0;
        for (RunningAppInfo app : apps) {
            if (app.selected) {
                selectedKb += app.memorySize;
                selectedCount++;
            }
        }
        String[] size = FileSizeUtils.formatSize(selectedKb * 1024);
        memoryText.setText(size[0] + " " + size[1]);
        statusText.setText(getString(R.string.boost_selected, selectedCount, apps.size()));
    }

    @Override
    public void onAppScanStart() {
        // A scan that starts again after the button is pressed must not clear the list that the
        // stop works from.
        if (boosting) {
            return;
        }
        apps.clear();
        adapter.notifyDataSetChanged();
        boostButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.boost_scanning);
    }

    @Override
    public void onAppScanning(RunningAppInfo info) {
        if (boosting) {
            return;
        }
        // A package reported twice is added only once.
        for (RunningAppInfo app : apps) {
            if (app.packageName.equals(info.packageName)) {
                return;
            }
        }
        // The icon is loaded once here and reused by every bind, so scrolling never reloads it.
        info.icon = info.getApplicationInfo().loadIcon(getPackageManager());
        apps.add(info);
        adapter.notifyItemInserted(apps.size() - 1);
        updateHeader();
    }

    @Override
    public void onAppScanFinished() {
        if (boosting) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // The button is enabled only after the scan ends, so a boost never starts on a partial
        // list.
        boostButton.setEnabled(true);
        updateHeader();
    }

    @Override
    public void onBoostInProgress(int progress, int totalCount) {
        statusText.setText(getString(R.string.boost_stopping, progress, totalCount));
    }

    @Override
    public void onBoostProgress(int bgProgress, int fgProgress) {
    }

    @Override
    public void onScanComplete() {
        // Only the auto mode scans through BoostPresenter; this screen scans through
        // AppScanPresenter.
    }

    @Override
    public void onBoostFinished() {
        // A finish callback that arrives before the user pressed the button is ignored.
        if (!boosting) {
            return;
        }
        scanPresenter.postRefreshEvent();
        boostPresenter.showResult(this, false);
        finish();
    }

    /**
     * One row per running app: icon, name, memory and a check box for its selected flag.
     */
    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boost_app_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder holder, int position) {
            RunningAppInfo app = apps.get(position);
            PackageManager pm = getPackageManager();
            // The L suffix keeps the product in long arithmetic even if memorySize is an int.
            String[] size = FileSizeUtils.formatSize(app.memorySize * 1024L);
            holder.icon.setImageDrawable(app.icon);
            holder.name.setText(app.getApplicationInfo().loadLabel(pm));
            holder.memory.setText(size[0] + " " + size[1]);
            holder.check.setChecked(app.selected);
            // The listener holds the app object rather than the position. It updates the check box
            // directly instead of rebinding the row, and ignores taps once a boost is under way.
            holder.itemView.setOnClickListener(v -> {
                if (boosting) {
                    return;
                }
                app.selected = !app.selected;
                holder.check.setChecked(app.selected);
                updateHeader();
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    private static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView memory;
        final CheckBox check;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.boost_app_icon);
            name = itemView.findViewById(R.id.boost_app_name);
            memory = itemView.findViewById(R.id.boost_app_memory);
            check = itemView.findViewById(R.id.boost_app_check);
        }
    }
}
