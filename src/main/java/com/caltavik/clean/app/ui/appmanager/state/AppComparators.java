/*
 * Holds shared orderings of AppEntry, each putting the larger or true value first and breaking
 * ties by a default-locale Collator on the label, plus a filter that keeps user-installed and
 * updated system apps.
 */
package com.caltavik.clean.app.ui.appmanager.state;

import android.content.pm.ApplicationInfo;

import com.caltavik.clean.app.ui.appmanager.listener.AppFilter;

import java.text.Collator;
import java.util.Comparator;

public class AppComparators {

    /**
     * Orders by launch count, highest first; for counts 5 and 2, compare returns -1, so the entry
     * with 5 comes first.
     */
    public static final Comparator<AppEntry> byLaunchCount = new Comparator<AppEntry>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            if (object1.launchCount < object2.launchCount) return 1;
            if (object1.launchCount > object2.launchCount) return -1;
            return collator.compare(object1.label, object2.label);
        }
    };


    static {
        new Comparator<AppEntry>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(AppEntry object1, AppEntry object2) {
                if (object1.cacheSize < object2.cacheSize) return 1;
                if (object1.cacheSize > object2.cacheSize) return -1;
                return collator.compare(object1.label, object2.label);
            }
        };
    }

    /**
     * Orders by total size, largest first; AppEntry starts totalSize at -1, so entries whose size
     * is not yet known sort last.
     */
    public  final static Comparator<AppEntry> byTotalSize = new Comparator<AppEntry>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            if (object1.totalSize < object2.totalSize) return 1;
            if (object1.totalSize > object2.totalSize) return -1;
            return collator.compare(object1.label, object2.label);
        }
    };

    static {
        new Comparator<AppEntry>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(AppEntry object1, AppEntry object2) {
                if (object1.dataSize < object2.dataSize) return 1;
                if (object1.dataSize > object2.dataSize) return -1;
                return collator.compare(object1.label, object2.label);
            }
        };
    }

    /**
     * Puts apps that are both enabled and flagged installed ahead of the rest, then orders by
     * label within each group.
     */
    public static final Comparator<AppEntry> byEnabledState = new Comparator<AppEntry>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            boolean c1 = false, c2 = false;
            if (object1.appInfo.enabled) {
                c1 = (object1.appInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            }
            if (object2.appInfo.enabled) {
                c2 = (object2.appInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            }
            // When c1 is true and c2 is false, the result is -1, so the first app comes first;
            // equal states fall through to the label.
            if (c1 != c2) return c1 ? -1 : 1;
            return collator.compare(object1.label, object2.label);
        }
    };


    //安装时间
    public  static final Comparator<AppEntry> byInstallTime = new Comparator<AppEntry>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry object1, AppEntry object2) {

            // Orders by first install time, newest first; an entry whose install time fell back to
            // 0 sorts last.
            if (object1.installTime < object2.installTime) return 1;
            if (object1.installTime > object2.installTime) return -1;

            return collator.compare(object1.label, object2.label);
        }
    };

    /**
     * Passes apps by their ApplicationInfo flags; onComplete does nothing.
     */
    public static final AppFilter userAppFilter = new AppFilter() {
        @Override
        public void onComplete() {
        }

        @Override
        public boolean accept(ApplicationInfo info) {
            //updated apk
            if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                // Updated system apps are kept even though they also carry FLAG_SYSTEM, which is
                // why this check comes first.
                return true;
            }
            //system 跳过
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Remaining system apps are dropped; every other app is kept.
                return false;
            }
            return true;
        }
    };
}
