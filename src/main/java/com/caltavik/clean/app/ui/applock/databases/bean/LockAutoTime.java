package com.caltavik.clean.app.ui.applock.databases.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of the auto-lock time: its title and how long an unlocked app stays unlocked after
 * it is left.
 */
public class LockAutoTime implements Parcelable {
    private final String title;
    private final long milliseconds;

    public LockAutoTime(String title, long milliseconds) {
        this.title = title;
        this.milliseconds = milliseconds;
    }

    protected LockAutoTime(Parcel in) {
        title = in.readString();
        milliseconds = in.readLong();
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(milliseconds);
    }

    public static final Creator<LockAutoTime> CREATOR = new Creator<LockAutoTime>() {
        @Override
        public LockAutoTime createFromParcel(Parcel in) {
            return new LockAutoTime(in);
        }

        @Override
        public LockAutoTime[] newArray(int size) {
            return new LockAutoTime[size];
        }
    };
}
