/*
 * Runs the battery-saver scan screen: it finds running apps, keeps the non-system ones that also
 * appear in AppScanner's battery usage list, shows them in a selectable four-column grid and hands
 * the user's choice on. onCreate reads from AppSettings whether a scan is needed. On the first
 * layout pass the fragment either starts the animation and attaches AppScanPresenter, whose
 * callbacks fill runningApps, or jumps straight to CleanResultActivity. A BatteryStatsEvent then
 * filters the usages against runningApps, waits, and either shows the grid or ends the flow. The
 * clean button and the empty cases end by posting SaverFinishedEvent, with SaverStore carrying the
 * selected apps and saved percent to SaverPresenter.
 */
package com.caltavik.clean.app.ui.saver;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.saver.contract.AppScanPresenterContract;
import com.caltavik.clean.app.ui.saver.contract.AppScanView;
import com.caltavik.clean.app.ui.saver.presenter.AppScanPresenter;
import com.caltavik.clean.app.ui.widgets.ScanningAnimatorView;
import com.caltavik.clean.data.memorymodel.RunningAppInfo;
import com.caltavik.clean.data.settings.AppSettings;
import com.caltavik.clean.utils.BatteryUsageUtils;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.style.ThemeUtils;

public class SaverFragment extends Fragment implements View.OnClickListener,
        AppScanView {

    private RecyclerView recyclerView;
    private View progressContainer;
    private AppCompatTextView cleanButton;
    /**
     * Created only in showAppList, so it stays null until a non-empty list is shown; updateSummary
     * checks for that.
     */
    private AppSelectionAdapter adapter;
    private AppScanPresenterContract presenter;
    private ScanningAnimatorView scanAnimator;
    private TextView countText;
    private TextView summaryText;
    /**
     * Running apps keyed by package name: cleared in onAppScanStart and filled in onAppScanning,
     * where a repeated package overwrites the earlier entry. It filters battery usages and maps
     * grid selections back to RunningAppInfo.
     */
    private HashMap<String, RunningAppInfo> runningApps = new HashMap<>();
    /**
     * Non-system usages of running apps, rebuilt on each BatteryStatsEvent and passed to the
     * adapter by showAppList.
     */
    private List<BatteryUsage> highUsageItems = new ArrayList<>();
    /**
     * Starts true but is replaced in onCreate by the setting; the first layout pass and
     * proceedAfterScan both branch on it.
     */
    private boolean shouldScan = true;

    public static SaverFragment newInstance() {
        return new SaverFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldScan = AppSettings.getInstance().isScanRequired();

        // Created here but attached only on the first layout pass when a scan is needed, and
        // attaching is what starts the app scan; detached in onDestroy.
        presenter = new AppScanPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so BatteryStatsEvent is only handled
        // while the view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.cb, container,
                false);
        progressContainer = view.findViewById(R.id.c9);
        cleanButton = view.findViewById(R.id.e7);
        cleanButton.setOnClickListener(this);
        countText = view.findViewById(R.id.p0);
        summaryText = view.findViewById(R.id.d3);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The decoration below assumes the same four columns in its row arithmetic, so the two
        // must change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int defaultMargin = getResources().getDimensionPixelSize(R.dimen.eg);
                int itemPosition = parent.getChildAdapterPosition(view);
                int totalItemCount = parent.getAdapter().getItemCount();

                // Only position 0 gets the double top margin, not the whole first row: positions 1
                // to 3 get the single margin.
                outRect.top = itemPosition == 0 ? defaultMargin * 2 : defaultMargin;
                int rowCount = (int) Math.ceil(totalItemCount / 4.0);
                // Items in the last row (position / 4 == rowCount - 1) get double margin plus 60dp
                // below. For example, 9 items give rowCount 3, and only position 8 matches.
                outRect.bottom = (Math.ceil(itemPosition / 4) == rowCount - 1) ?
                        defaultMargin * 2 + ThemeUtils.dpToPx(getContext(), 60) : defaultMargin;
                outRect.left = outRect.right = defaultMargin * 2;
            }
        });

        scanAnimator = view.findViewById(R.id.rp);
        // The listener removes itself before doing anything, so the scan or the jump to the result
        // screen happens once; left in place, each later layout pass would restart the animation
        // or start another activity.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (shouldScan) {
                    scanAnimator.startAnim();
                    presenter.attachView(SaverFragment.this);
                } else {
                    // No scan needed: open the result screen in battery-saver mode with
                    // R.string.cg as its summary, then finish the host. The cast requires the host
                    // to be SaverActivity.
                    Intent intent = new Intent(getActivity(), CleanResultActivity.class);
                    intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_BATTERY_SAVER);
                    intent.putExtra("is_notif_alert", ((SaverActivity)getActivity()).isNotifAlert);
                    intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, getString(R.string.cg));
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        scanAnimator.stopAnim();

    }

    /**
     * Runs after the delay that follows battery stats. Without a scan, the store is reset and the
     * flow ends with a zero saved percent.
     */
    private void proceedAfterScan() {
        if (!shouldScan) {
            SaverStore.setSavedPercent(0);
            SaverStore.clear();
            EventBus.getDefault().post(new SaverFinishedEvent());
        } else {
            showOrFinish();
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the UI work here is allowed and the plain
     * new Handler() below binds to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatteryStatsEvent event) {
        Logger.debug("BAFragment", "OnBatteryStatsUpdate ....");

        // Each event starts from an empty list, so a repeated event replaces the items rather than
        // appending to them.
        List<BatteryUsage> sipper = AppScanner.getInstance().getBatteryUsages();
        highUsageItems.clear();
        for (BatteryUsage sip : sipper) {
            if (sip.system || !runningApps.containsKey(sip.getPackageName())) {
                // exclude energy from system and non running apps
                continue;
            }

            highUsageItems.add(sip);
        }
        // Collections.sort uses BatteryUsage's own compareTo, so the grid order is whatever that
        // ordering defines.
        Collections.sort(highUsageItems);
        for (BatteryUsage sip : highUsageItems) {
            Logger.debug("BAFragment", "sipper: " + sip.getAppName() + ", pkg:" + sip.getPackageName() + ", percent:" + sip.getPercent());
        }

        // one second per listed app, at least three seconds
        int delay = Math.max(highUsageItems.size(), 3);
        // For example, 2 listed apps give 3000 ms and 7 give 7000 ms. Each event schedules its own
        // run of proceedAfterScan.
        delay *= 1000;
        new Handler().postDelayed(() -> {
            proceedAfterScan();
        }, delay);
    }

    @Override
    public void onClick(View v) {
        if (v == cleanButton) {
            // Each selected usage is mapped back to its RunningAppInfo by package name; the grid
            // only holds packages that were in runningApps when the list was built.
            List<BatteryUsage> selectedItems = adapter.getSelectedItems();

            ArrayList<RunningAppInfo> selectedApps = new ArrayList<>();
            for (BatteryUsage info : selectedItems) {
                selectedApps.add(runningApps.get(info.getPackageName()));
            }
            // SaverStore hands these to SaverPresenter: killSelectedApps and onBoostStart read the
            // selected apps, and buildSummary reads the saved percent.
            SaverStore.setSelectedApps(selectedApps);
            // SaverPresenter shows the percentage from BatteryUsageUtils as the saved percentage.
            SaverStore.setSavedPercent(BatteryUsageUtils.calculateSavedPercent(selectedItems));
            EventBus.getDefault().post(new SaverFinishedEvent());
            // The clean action is only recorded while the fragment is still attached.
            if (getContext() != null) {
                AppSettings.getInstance().recordCleanAction();
            }
        }
    }

    @Override
    public void onAppScanFinished() {
        // When the running-app scan ends, AppScanner's scan is stopped as well.
        AppScanner.getInstance().stopScan();
    }

    @Override
    public void onAppScanStart() {
        // Clearing at scan start keeps apps from an earlier scan out of the filter.
        runningApps.clear();
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        runningApps.put(appInfo.packageName, appInfo);
    }

    /**
     * Does nothing when detached. With no qualifying apps, it ends the flow with a zero saved percent.
     */
    private void showOrFinish() {
        if (getActivity() != null) {

            if (highUsageItems.size() > 0) {
                showAppList(highUsageItems);
            } else {
                SaverStore.setSavedPercent(0);
                SaverStore.clear();
                EventBus.getDefault().post(new SaverFinishedEvent());
            }


        }
    }

    private void showAppList(List<BatteryUsage> sippers) {
        if (getActivity() != null) {
            // Swaps the progress view for the grid: the animation stops, and the progress
            // container is hidden but keeps its space.
            scanAnimator.stopAnim();
            progressContainer.setVisibility(View.INVISIBLE);
            adapter = new AppSelectionAdapter(sippers);
            adapter.setSelectionListener(new AppSelectionAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(int selected) {
                    Logger.debug("BAFragment", "onSelectionChanged:" + selected);
                    // The button is enabled only while at least one app is selected; its text is
                    // rebuilt with the same arguments each time, so it does not change with the
                    // count.
                    if (cleanButton != null) {
                        cleanButton.setEnabled(selected > 0);
                        cleanButton.setText(getString(R.string.dz,getString(R.string.cc),"",""));
                    }
                    updateSummary(selected);
                }
            });
            recyclerView.setAdapter(adapter);
            // A null or empty list gives 0; showOrFinish only calls this with a non-empty list.
            final int numberOfItems = sippers != null && !sippers.isEmpty() ? sippers.size() : 0;
            countText.setText(getString(R.string.fh, numberOfItems));
            if (cleanButton != null) {
                cleanButton.setVisibility(View.VISIBLE);
                cleanButton.setText(getString(R.string.dz,getString(R.string.cc),"",""));
            }
        }
    }

    private void updateSummary(int selected) {
        // The count shown comes from adapter.getSelectedCount(), while the parameter only picks
        // the branch.
        if (getActivity() != null && adapter != null) {
            TextAppearanceSpan normalSpan = new TextAppearanceSpan(getContext(), R.style.jn);
            TextAppearanceSpan emphasizeSpan = new TextAppearanceSpan(getContext(), R.style.jo);
            // A span object can be attached to a Spannable only once, since setting it again moves
            // it, so the third part needs its own normal span.
            TextAppearanceSpan normalSpan1 = new TextAppearanceSpan(getContext(), R.style.jn);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

            // With a selection the text is R.string.ce, the count in the emphasised style, then
            // R.string.cf; with none it is R.string.cd alone.
            if (selected > 0) {
                int start = stringBuilder.length();
                stringBuilder.append(getString(R.string.ce));
                stringBuilder.setSpan(normalSpan, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                start = stringBuilder.length();
                stringBuilder.append(String.valueOf(adapter.getSelectedCount()));
                stringBuilder.setSpan(emphasizeSpan, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                start = stringBuilder.length();
                stringBuilder.append(getString(R.string.cf));
                stringBuilder.setSpan(normalSpan1, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {

                int start = stringBuilder.length();
                stringBuilder.append(getString(R.string.cd));
                stringBuilder.setSpan(normalSpan, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            summaryText.setText(stringBuilder);
        }
    }
}
