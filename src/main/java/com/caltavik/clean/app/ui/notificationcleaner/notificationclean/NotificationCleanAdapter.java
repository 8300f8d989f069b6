/*
 * Holds its own copy of the notifications and binds each one to a row through the PackageManager.
 * setData replaces the whole list, while removeAt and remove drop one row and notify just that
 * item so the list can animate it. The context given at construction inflates the rows and looks
 * up app icons and labels.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.data.db.model.notificationcleaner.NotificationInfo;
import com.caltavik.smooth.sweet.cleaner.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the kept notifications: the posting app's icon, the title (or the app's name when there
 * is none), the text and the time it was posted.
 */
public class NotificationCleanAdapter extends RecyclerView.Adapter<JunkNotificationViewHolder> {
    private final Context context;
    private final List<NotificationInfo> data = new ArrayList<>();

    public NotificationCleanAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter; null
     * leaves it empty.
     */
    public void setData(List<NotificationInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the row at position, or returns null when position is no row (such as -1).
     */
    public NotificationInfo removeAt(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        NotificationInfo info = data.remove(position);
        notifyItemRemoved(position);
        return info;
    }

    /**
     * Found by equality; only the first match is removed, and nothing happens when no row holds
     * info.
     */
    public void remove(NotificationInfo info) {
        int position = data.indexOf(info);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public JunkNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JunkNotificationViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.notification_clean_item, parent, false));
    }

    @Override
    public void onBindViewHolder(JunkNotificationViewHolder holder, int position) {
        NotificationInfo info = data.get(position);
        PackageManager pm = context.getPackageManager();
        // Title fallback: the notification's title, else the app's label, else the package name.
        CharSequence title = info.title;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(info.packageName, 0);
            holder.mNotificationIcon.setImageDrawable(pm.getApplicationIcon(appInfo));
            if (TextUtils.isEmpty(title)) {
                title = pm.getApplicationLabel(appInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            holder.mNotificationIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        holder.mTitleView.setText(TextUtils.isEmpty(title) ? info.packageName : title);
        holder.mContentView.setText(info.content);
        // formatSameDayTime shows only the time for a notification from the same day as now, and
        // only the date otherwise, both in short style.
        holder.mNotificationTime.setText(DateUtils.formatSameDayTime(info.postTime,
                System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
