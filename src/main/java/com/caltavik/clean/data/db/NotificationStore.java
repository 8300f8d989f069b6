/*
 * A SQLite helper with two tables. One holds notification rows with an autoincrement id and a key
 * column; the other holds excluded package names, with the name as primary key. Each method opens
 * the helper's database and runs one query or write, and only insert wraps its steps in a
 * transaction. Rows map to NotificationInfo by column position, so list's projection order must
 * match its reads.
 */
package com.caltavik.clean.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltavik.clean.data.db.model.notificationcleaner.NotificationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notification cleaner's database: the junk notifications the listener kept, and the apps
 * the settings screen excludes from cleaning.
 */
public class NotificationStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "notification_cleaner.db";
    /**
     * onUpgrade is empty, so raising this number without adding upgrade steps leaves the old
     * tables as they are.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String TABLE_EXCLUDED = "excluded_apps";
    private static final String COL_ID = "_id";
    /**
     * Not unique in the schema; insert keeps one row per key by deleting before inserting.
     */
    private static final String COL_KEY = "notif_key";
    private static final String COL_PACKAGE = "package_name";
    private static final String COL_TITLE = "title";
    private static final String COL_CONTENT = "content";
    private static final String COL_POST_TIME = "post_time";

    public NotificationStore(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_KEY + " TEXT, "
                + COL_PACKAGE + " TEXT, "
                + COL_TITLE + " TEXT, "
                + COL_CONTENT + " TEXT, "
                + COL_POST_TIME + " INTEGER)");
        // The primary key lets each package appear once, which setExcluded relies on when it
        // ignores conflicts.
        db.execSQL("CREATE TABLE " + TABLE_EXCLUDED + " (" + COL_PACKAGE + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves a notification. A notification posted again under the same key replaces its row.
     */
    public void insert(NotificationInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_KEY, info.key);
        values.put(COL_PACKAGE, info.packageName);
        values.put(COL_TITLE, info.title);
        values.put(COL_CONTENT, info.content);
        values.put(COL_POST_TIME, info.postTime);
        // The delete and the insert commit together or not at all, so a key's old row is never
        // lost without the new one being written.
        db.beginTransaction();
        try {
            if (info.key != null) {
                // A null key skips the delete, so notifications without a key are always added as
                // new rows.
                db.delete(TABLE_NOTIFICATIONS, COL_KEY + "=?", new String[]{info.key});
            }
            // Writes the new row id back into info for delete to use later. SQLiteDatabase.insert
            // returns -1 when the insert fails, and that value is stored the same way.
            info.id = db.insert(TABLE_NOTIFICATIONS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The kept notifications, newest first.
     */
    public List<NotificationInfo> list() {
        List<NotificationInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATIONS,
                new String[]{COL_ID, COL_KEY, COL_PACKAGE, COL_TITLE, COL_CONTENT, COL_POST_TIME},
                null, null, null, null, COL_POST_TIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                NotificationInfo info = new NotificationInfo();
                // Indexes follow the projection above: 0 is the id and 5 is the post time.
                info.id = cursor.getLong(0);
                info.key = cursor.getString(1);
                info.packageName = cursor.getString(2);
                info.title = cursor.getString(3);
                info.content = cursor.getString(4);
                info.postTime = cursor.getLong(5);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Matches by row id only, so info must come from list or a prior insert. A fresh object with
     * id 0 matches no row, because autoincrement ids start at 1.
     */
    public void delete(NotificationInfo info) {
        getWritableDatabase().delete(TABLE_NOTIFICATIONS, COL_ID + "=?",
                new String[]{String.valueOf(info.id)});
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_NOTIFICATIONS, null, null);
    }

    public boolean isExcluded(String packageName) {
        Cursor cursor = getReadableDatabase().query(TABLE_EXCLUDED, new String[]{COL_PACKAGE},
                COL_PACKAGE + "=?", new String[]{packageName}, null, null, null);
        try {
            // moveToFirst is true only when some row matched.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public Set<String> getExcludedPackages() {
        Set<String> packages = new HashSet<>();
        Cursor cursor = getReadableDatabase().query(TABLE_EXCLUDED, new String[]{COL_PACKAGE},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return packages;
    }

    /**
     * Excludes an app from cleaning, or includes it again.
     */
    public void setExcluded(String packageName, boolean excluded) {
        SQLiteDatabase db = getWritableDatabase();
        if (excluded) {
            ContentValues values = new ContentValues();
            values.put(COL_PACKAGE, packageName);
            // CONFLICT_IGNORE turns excluding an already excluded app into a no-op instead of an
            // error. Including an app that isn't excluded deletes nothing.
            db.insertWithOnConflict(TABLE_EXCLUDED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            db.delete(TABLE_EXCLUDED, COL_PACKAGE + "=?", new String[]{packageName});
        }
    }
}
