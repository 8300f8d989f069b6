/*
 * The temperature comes from CpuCoolerManager and is redrawn whenever a TempUnitChangedEvent
 * arrives through EventBus. The screen registers with MemoryModel for scan and boost callbacks and
 * starts a scan, collecting every app reported. Pressing the button sets the cooling flag and asks
 * the model to stop the collected apps. The flag stops further scan callbacks from changing the
 * list, and progress and finish callbacks count only after it is set. When the stop finishes, a
 * summary with the app count goes to the result page and this screen closes.
 */
package com.caltavik.clean.app.ui.cool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.settings.TempUnitChangedEvent;
import com.caltavik.clean.app.ui.widgets.ScanningAnimatorView;
import com.caltavik.clean.data.memorymodel.AppScanListener;
import com.caltavik.clean.data.memorymodel.BoostListener;
import com.caltavik.clean.data.memorymodel.MemoryModel;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.smooth.sweet.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooler: shows the temperature in the unit the settings choose, finds the background apps
 * that keep the CPU busy, stops them through MemoryModel as the boost does, and opens the result
 * page in mode 2.
 */
public class CoolActivity extends ToolBarActivity implements AppScanListener, BoostListener {
    private final List<RunningAppInfo> apps = new ArrayList<>();
    private TextView temperatureText;
    private TextView statusText;
    private Button coolButton;
    private ScanningAnimatorView animator;
    private boolean cooling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cool_activity);
        initActionBar(findViewById(R.id.cool_toolbar), getString(R.string.ax));
        temperatureText = findViewById(R.id.cool_temperature);
        showTemperature();
        // Registered here and unregistered in onDestroy, so events reach the screen only while it
        // exists.
        EventBus.getDefault().register(this);
        statusText = findViewById(R.id.cool_status_text);
        animator = findViewById(R.id.cool_anim);
        coolButton = findViewById(R.id.cool_button);
        coolButton.setOnClickListener(v -> coolDown());
        MemoryModel.MEMORY_MODEL.addAppScanListener(this);
        MemoryModel.MEMORY_MODEL.addBoostListener(this);
        // The listeners are added before the scan starts, so its start callback cannot be missed.
        MemoryModel.MEMORY_MODEL.startAppScan();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MemoryModel.MEMORY_MODEL.removeAppScanListener(this);
        MemoryModel.MEMORY_MODEL.removeBoostListener(this);
        animator.stopAnim();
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

    /**
     * The temperature in the unit of the temp_unit setting.
     */
    private void showTemperature() {
        float celsius = CpuCoolerManager.getInstance().getCpuTemperature();
        // The conversion is done in float. For example, 35 °C shows as 35 × 9 / 5 + 32 = 95 °F.
        temperatureText.setText(AppSettings.getInstance().isFahrenheit()
                ? getString(R.string.cool_temperature_f, celsius * 9 / 5 + 32)
                : getString(R.string.cool_temperature, celsius));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TempUnitChangedEvent event) {
        showTemperature();
    }

    private void coolDown() {
        cooling = true;
        coolButton.setEnabled(false);
        statusText.setText(R.string.cool_cooling);
        animator.startAnim();
        // The model gets a copy, while this list stays intact for the summary count in
        // onBoostFinished.
        MemoryModel.MEMORY_MODEL.killApps(new ArrayList<>(apps));
    }

    @Override
    public void onAppScanStart() {
        // Once cooling, a later scan must not clear the list whose size the summary reports.
        if (cooling) {
            return;
        }
        apps.clear();
        coolButton.setEnabled(false);
        statusText.setText(R.string.cool_scanning);
        animator.startAnim();
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        if (!cooling) {
            apps.add(appInfo);
        }
    }

    @Override
    public void onAppScanFinished() {
        if (cooling) {
            return;
        }
        animator.stopAnim();
        statusText.setText(getString(R.string.cool_apps_found, apps.size()));
        coolButton.setEnabled(true);
    }

    @Override
    public void onBoostStart() {
    }

    @Override
    public void onBoostInProgress(int progress, int totalCount) {
        if (cooling) {
            statusText.setText(getString(R.string.cool_stopping, progress, totalCount));
        }
    }

    @Override
    public void onBoostProgress(int bgProgress, int fgProgress) {
    }

    @Override
    public void onBoostFinished() {
        // Boost callbacks that arrive before this screen started its own stop are ignored.
        if (!cooling) {
            return;
        }
        animator.stopAnim();
        // With no apps found the normal-state text is shown; otherwise the text includes the
        // count.
        String summary = apps.isEmpty() ? getString(R.string.cool_result_normal)
                : getString(R.string.cool_result_summary, apps.size());
        Intent intent = new Intent(this, CleanResultActivity.class);
        intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_CPU_COOLER);
        intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, summary);
        startActivity(intent);
        finish();
    }
}
