package com.caltavik.clean.app.ui.applock.databases.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app in the app-lock lists: its package, label and whether it is locked.
 */
public class CommLockInfo implements Parcelable {
    private final String packageName;
    private final String appName;
    private boolean locked;

    public CommLockInfo(String packageName, String appName, boolean locked) {
        this.packageName = packageName;
        this.appName = appName;
        this.locked = locked;
    }

    protected CommLockInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        locked = in.readInt() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * True when the app is left unlocked.
     */
    public boolean isSetUnLock() {
        return !locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeInt(locked ? 1 : 0);
    }

    public static final Creator<CommLockInfo> CREATOR = new Creator<CommLockInfo>() {
        @Override
        public CommLockInfo createFromParcel(Parcel in) {
            return new CommLockInfo(in);
        }

        @Override
        public CommLockInfo[] newArray(int size) {
            return new CommLockInfo[size];
        }
    };
}
