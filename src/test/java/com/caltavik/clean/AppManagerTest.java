/*
 * Installs fake packages through Robolectric shadows, each with an install time, a storage size,
 * flags and a launch count. It then opens the app manager from the advanced tab's tile and reads
 * its rows back as "name|date|size" strings. openFromAdvancedTab() sets the controller and list
 * fields; rowViews(), rows() and labels() read list, and closeManager() tears controller down
 * after each test. The tests cover the newest-first default order, each sort menu item, uninstall
 * intents for the selected rows, which system apps are filtered, sizes hidden without usage
 * access, and a removed package leaving the list.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.appmanager.AppManagerActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.view.AdvancedFragment;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * App manager from the advanced tab: installed apps with size and install date, the sort modes,
 * selection and uninstall.
 */
public class AppManagerTest extends AppTest {
    /**
     * Null until openFromAdvancedTab() runs, which is why closeManager() checks it first.
     */
    private ActivityController<AppManagerActivity> controller;
    /**
     * Reassigned to the second manager's list in the split-screen test, so rows() reads that one
     * instead.
     */
    private RecyclerView list;

    @After
    public void closeManager() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The size is split into code bytes - 1000 and data bytes 1000, so a row should show the
     * formatted total. For example, 2_000_000 becomes 1_999_000 + 1000. A launch count above 0
     * also adds yearly usage stats spanning from 0 to a far later time.
     */
    private void install(String pkg, long installTime, long bytes, int flags, int launches) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        // An empty file gives the package a source path that exists on disk.
        apk.createNewFile();
        info.applicationInfo.sourceDir = apk.getPath();
        // FLAG_INSTALLED is always added on top of the given flags, such as FLAG_SYSTEM.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
        // StorageStats is built reflectively, and its code and data byte fields are then set
        // directly.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        stats.codeBytes = bytes - 1000;
        stats.dataBytes = 1000;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
        if (launches > 0) {
            UsageStats usage = UsageStatsBuilder.newBuilder().setPackageName(pkg)
                    .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build();
            usage.mLaunchCount = launches;
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_YEARLY, usage);
        }
    }


    /** Opens the manager from the advanced tab's tile and waits until its rows are sized. */
    private AppManagerActivity openFromAdvancedTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The tile lives inside the AdvancedFragment, so that fragment is found among the main
        // screen's fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdvancedFragment) {
                fragment.getView().findViewById(R.id.ae).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the rest of the main screen's started-activity queue, so later reads only see
        // what the manager starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started before
        }
        controller = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.app_manager_list);
        // Rows load and size asynchronously; this waits for at least two test rows with no size
        // still pending.
        waitFor(() -> rows().size() >= 2 && rows().stream().noneMatch(row -> row.startsWith("?")));
        return controller.get();
    }

    /** The test's packages' row views in list order. */
    private List<View> rowViews() {
        // An exact 1000 x 5000 layout makes view holders for every position.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out. Only
        // packages under com.example. are kept, so other installed packages do not count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.cl).startsWith("com.example.")) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden field reads as "", so a row with its size hidden ends in "|".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Each row as "name|date|size" ("?" first while its size is pending). */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews()) {
            rows.add((row.findViewById(R.id.progress).getVisibility() == View.VISIBLE ? "?" : "")
                    + text(row, R.id.cl).substring(12) + "|" + text(row, R.id.cd) + "|" + text(row, R.id.co));
        }
        return rows;
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (String row : rows()) {
            // The label is everything before the first '|'; a pending row keeps its leading "?".
            labels.add(row.substring(0, row.indexOf('|')));
        }
        return labels;
    }

    private static String date(long time) {
        // Formats with the default locale's date style, which the expected rows must match.
        return DateFormat.getDateInstance().format(new Date(time));
    }

    private void sortBy(AppManagerActivity manager, int menuId) {
        Toolbar toolbar = manager.findViewById(R.id.app_manager_toolbar);
        // performIdentifierAction returns true only when an item with that id was handled, so a
        // missing sort id fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(menuId, 0));
        idle();
    }

    @Test
    public void advancedTileListsAppsWithSizeAndDateAndUninstallsTheSelectedOnes() throws Exception {
        install("com.example.mail", 1_600_000_000_000L, 50_000_000, 0, 0);
        install("com.example.game", 1_700_000_000_000L, 2_000_000, 0, 0);
        install("com.example.maps", 1_650_000_000_000L, 9_000_000, 0, 0);
        // The default order is by install time, newest first: game (1.7e12), then maps (1.65e12),
        // then mail (1.6e12).
        AppManagerActivity manager = openFromAdvancedTab();

        // Newest install first, each with its date and its size (code and data).
        assertEquals(List.of(
                "game|" + date(1_700_000_000_000L) + "|" + Formatter.formatFileSize(app, 2_000_000),
                "maps|" + date(1_650_000_000_000L) + "|" + Formatter.formatFileSize(app, 9_000_000),
                "mail|" + date(1_600_000_000_000L) + "|" + Formatter.formatFileSize(app, 50_000_000)), rows());

        Button uninstall = manager.findViewById(R.id.app_manager_uninstall);
        assertFalse(uninstall.isEnabled());
        // Rows 0 and 2 are game and mail; selecting them enables the button and puts the count 2
        // in its text.
        rowViews().get(0).findViewById(R.id.cn).performClick();
        rowViews().get(2).findViewById(R.id.cn).performClick();
        assertEquals(app.getString(R.string.app_manager_uninstall, 2), uninstall.getText().toString());
        uninstall.performClick();

        List<String> deleted = new ArrayList<>();
        // Each selected package gets its own ACTION_DELETE intent with a "package:" URI. The list
        // is sorted because the order of those intents is not checked.
        for (Intent next; (next = shadowOf(manager).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, next.getAction());
            deleted.add(next.getData().toString());
        }
        Collections.sort(deleted);
        assertEquals(List.of("package:com.example.game", "package:com.example.mail"), deleted);
        assertEquals(app.getString(R.string.app_manager_uninstall, 0), uninstall.getText().toString());
        assertFalse(uninstall.isEnabled());
    }

    @Test
    public void aSecondManagerResumedBesideTheFirstListsTheAppsToo() throws Exception {
        install("com.example.mail", 1_600_000_000_000L, 50_000_000, 0, 0);
        install("com.example.game", 1_700_000_000_000L, 2_000_000, 0, 0);
        openFromAdvancedTab();
        // In split screen both managers are resumed at once.
        ActivityController<AppManagerActivity> second = Robolectric.buildActivity(AppManagerActivity.class).setup();
        list = second.get().findViewById(R.id.app_manager_list);
        try {
            waitFor(() -> labels().equals(List.of("game", "mail")));
        } finally {
            second.pause().stop().destroy();
        }
    }

    @Test
    public void eachSortModeOrdersTheListAsItsComparator() throws Exception {
        // Install times, sizes and launch counts differ for every app, so each sort mode yields a
        // distinct order.
        install("com.example.bravo", 1_600_000_000_000L, 9_000_000, 0, 7);
        install("com.example.alpha", 1_700_000_000_000L, 2_000_000, 0, 1);
        install("com.example.delta", 1_650_000_000_000L, 50_000_000, 0, 0);
        install("com.example.charlie", 1_550_000_000_000L, 5_000_000, 0, 3);
        AppManagerActivity manager = openFromAdvancedTab();
        assertEquals(List.of("alpha", "delta", "bravo", "charlie"), labels());
        // Item 1 orders by size, largest first: delta 50M, bravo 9M, charlie 5M, alpha 2M.
        sortBy(manager, 1);
        assertEquals(List.of("delta", "bravo", "charlie", "alpha"), labels());
        // Item 3 orders alphabetically by name.
        sortBy(manager, 3);
        assertEquals(List.of("alpha", "bravo", "charlie", "delta"), labels());
        // Item 4 orders by launch count, highest first: bravo 7, charlie 3, alpha 1, delta 0.
        // Usage data exists here, so no settings screen is started.
        sortBy(manager, 4);
        assertEquals(List.of("bravo", "charlie", "alpha", "delta"), labels());
        assertNull(shadowOf(manager).getNextStartedActivity());
        // Item 2 returns to install time, newest first.
        sortBy(manager, 2);
        assertEquals(List.of("alpha", "delta", "bravo", "charlie"), labels());
    }

    @Test
    public void listKeepsUserAppsHidesSizesWithoutUsageAccessAndDropsRemovedApps() throws Exception {
        install("com.example.user", 1_600_000_000_000L, 9_000_000, 0, 0);
        // A plain system app is left out of the list, while a system app carrying
        // FLAG_UPDATED_SYSTEM_APP stays.
        install("com.example.system", 1_700_000_000_000L, 9_000_000, ApplicationInfo.FLAG_SYSTEM, 0);
        install("com.example.updated", 1_650_000_000_000L, 9_000_000,
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, 0);
        // Without usage access no size shows (the host allows it unless told otherwise).
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppManagerActivity manager = openFromAdvancedTab();
        // Newest first puts updated (1.65e12) before user (1.6e12), and both have an empty size.
        assertEquals(List.of("updated|" + date(1_650_000_000_000L) + "|", "user|" + date(1_600_000_000_000L) + "|"), rows());

        // Launch-count sort without usage data sends the user to the usage access settings.
        sortBy(manager, 4);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(manager).getNextStartedActivity().getAction());

        // An app uninstalled while the list is shown leaves it.
        shadowOf(app.getPackageManager()).removePackage("com.example.user");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.user")));
        waitFor(() -> labels().equals(List.of("updated")));
    }
}
