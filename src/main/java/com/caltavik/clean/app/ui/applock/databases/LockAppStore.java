package com.caltavik.clean.app.ui.applock.databases;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltavik.clean.app.ui.applock.databases.bean.CommLockInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The store of locked apps: one SQLite row per locked package. It also builds the list of
 * launchable apps with their lock state for the app-lock screens.
 */
public class LockAppStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_lock.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "locked_apps";
    private static final String COL_PACKAGE = "package_name";

    private static LockAppStore instance;
    private final Context context;

    private LockAppStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized LockAppStore getInstance(Context context) {
        if (instance == null) {
            instance = new LockAppStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_PACKAGE + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isLocked(String packageName) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{COL_PACKAGE},
                COL_PACKAGE + " = ?", new String[]{packageName}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void setLocked(String packageName, boolean locked) {
        SQLiteDatabase db = getWritableDatabase();
        if (locked) {
            ContentValues values = new ContentValues();
            values.put(COL_PACKAGE, packageName);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            db.delete(TABLE, COL_PACKAGE + " = ?", new String[]{packageName});
        }
    }

    public Set<String> getLockedPackages() {
        Set<String> packages = new HashSet<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{COL_PACKAGE},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                packages.add(c.getString(0));
            }
        }
        return packages;
    }

    /**
     * The launchable apps other than this one, sorted by label, each with its lock state.
     */
    public ArrayList<CommLockInfo> loadAppInfos() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(launcher, 0);
        Set<String> locked = getLockedPackages();
        Set<String> seen = new HashSet<>();
        ArrayList<CommLockInfo> infos = new ArrayList<>();
        for (ResolveInfo ri : activities) {
            String pkg = ri.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            CharSequence label = ri.activityInfo.applicationInfo.loadLabel(pm);
            infos.add(new CommLockInfo(pkg, label == null ? pkg : label.toString(), locked.contains(pkg)));
        }
        Collator collator = Collator.getInstance();
        Collections.sort(infos, (a, b) -> collator.compare(a.getAppName(), b.getAppName()));
        return infos;
    }
}
