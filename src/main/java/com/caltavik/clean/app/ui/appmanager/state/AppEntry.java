/*
 * Holds one installed app's display data: its label, icon and formatted install date, filled from
 * PackageManager at construction, and the sizes and launch count that other classes fill in and
 * the comparators sort on. Whether the APK file still exists decides between real and fallback
 * label and icon.
 */
package com.caltavik.clean.app.ui.appmanager.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.caltavik.smooth.sweet.cleaner.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AppEntry extends AppSizeStats {
    public ApplicationInfo appInfo;
    public Drawable icon;
    public boolean iconLoaded;

    public boolean visible;
    public String label;
    //记录app被启动的次数
    public int launchCount;


    public long totalSize;

    public String installDate;//安装日期
    public String sizeText;//文字格式的大小
    public String displaySize;
    public String displayCache;

    public long cacheSize;
    public long cacheSdSize;
    public long installTime;
    public long dataSize;

    /**
     * Built from sourceDir; its existence decides whether the label and icon come from the package
     * or fall back.
     */
    final File apkFile;

    static {
        Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    }

    public AppEntry(Context context, ApplicationInfo info,
                    long id) {
        apkFile = new File(info.sourceDir);
        this.appInfo = info;
        // -1 marks the size as not yet computed.
        this.totalSize = -1;
        this.visible = true;
        loadLabel(context);
        loadInstallTime(context);
    }

    /**
     * Reads firstInstallTime and formats it in the default locale's date style; a missing package
     * falls back to time 0 and the epoch date string.
     */
    void loadInstallTime(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(appInfo.packageName, 0);
            installTime = pi.firstInstallTime;
            installDate = formatDate(context, installTime);
        } catch (PackageManager.NameNotFoundException e) {
            installTime = 0;
            installDate = new Date(0).toString();
        }
    }

    public String formatDate(Context context, long timeMillis) {
        return DateFormat.getDateInstance().format(new Date(timeMillis));
    }

    /**
     * Returns true only when a real icon is loaded from the package. With no icon and no APK the
     * fallback drawable is set and false returned. When loadLabel has set iconLoaded true while
     * icon is still null, a later call loads the real icon and returns true without changing the
     * flag.
     */
    public boolean loadIcon(Context context, PackageManager pm) {
        if (icon == null) {
            if (apkFile.exists()) {
                icon = appInfo.loadIcon(pm);
                return true;
            }
            iconLoaded = false;
            icon = context.getResources().getDrawable(R.mipmap.bs);
        } else if (!iconLoaded) {
            if (apkFile.exists()) {
                iconLoaded = true;
                icon = appInfo.loadIcon(pm);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets iconLoaded to whether the APK exists, and loadIcon reads that flag. With no APK the
     * label falls back to the package name; a null loaded label also falls back to it.
     */
    void loadLabel(Context context) {

        if (label == null || !iconLoaded) {
            if (!apkFile.exists()) {
                iconLoaded = false;
                label = appInfo.packageName;
                return;
            }
            iconLoaded = true;
            PackageManager pm = context.getPackageManager();
            CharSequence data = appInfo.loadLabel(pm);
            label = data != null ? data.toString() : appInfo.packageName;
        }
    }
}
