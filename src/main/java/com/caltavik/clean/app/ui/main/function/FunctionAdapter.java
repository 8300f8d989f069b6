/*
 * Binds a list of FunctionItem rows into a RecyclerView and turns each row click into navigation.
 * onCreateViewHolder inflates the row layout and ItemHolder looks up its views; onBindViewHolder
 * fills them from the item, from resources or from a URL, and attaches a click listener. A click
 * goes to openPackageOrStore when the item names a package, and otherwise to openFunction, which
 * maps the function key to a screen and logs analytics. The large file red dot is state shared
 * through PrefsManager: isRedDotShown reads the flag and openFunction clears it.
 */
package com.caltavik.clean.app.ui.main.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.appmanager.AppManagerActivity;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.largefile.LargeFileActivity;
import com.caltavik.clean.app.ui.main.model.FunctionItem;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能首页适配器
 */

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ItemHolder> {

    /**
     * The host activity both builds and starts the intents, including startActivityForResult, so
     * guide screen results return to it.
     */
    private Activity mActivity;

    /**
     * The constructor replaces this list with the caller's list, and the code guards against that
     * list being null before each use.
     */
    private List<FunctionItem> functions = new ArrayList<>();

    public FunctionAdapter(Activity activity, List<FunctionItem> functions) {
        this.mActivity = activity;
        this.functions = functions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView binds nothing.
        return functions == null ? 0 : functions.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        if (holder instanceof ItemHolder && functions != null) {
            ItemHolder itemHolder = holder;
            // Local items take their text and icon from resource ids; other items use the title
            // string and load the icon URL with Glide.
            if (functions.get(position).isUseLocal()) {
                itemHolder.title.setText(functions.get(position).getTitleRes());
                itemHolder.icon.setImageResource(functions.get(position).getIconRes());
            } else {
                itemHolder.title.setText(functions.get(position).getTitle());
                String iconUrl = functions.get(position).getIconUrl();
                // Exceptions thrown while starting the Glide load are caught, so binding goes on
                // to the red dot and the click listener.
                try {
                    Glide.with(itemHolder.icon.getContext()).load(iconUrl).into(itemHolder.icon);
                } catch (Exception e) {
                }
            }

            // Visibility is set in both branches because ViewHolders are recycled, and a row
            // reused from a red-dot item would otherwise keep the dot.
            if (isRedDotShown(functions.get(position).getFunction())) {
                itemHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                itemHolder.redDot.setVisibility(View.GONE);
            }

            // Each bind sets a new listener that captures this position; an item with a non-empty
            // package name opens that app or its store page, and every other item is dispatched by
            // its function key.
            itemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(functions.get(position).getPackageName())) {
                        openPackageOrStore(view.getContext(), functions.get(position).getPackageName());
                    } else {
                        openFunction(functions.get(position).getFunction());
                    }
                }
            });
        }
    }

    /**
     * Only the largefile key can show a dot; its flag defaults to true, so the dot appears until
     * openFunction stores false. Every other key returns false.
     */
    private boolean isRedDotShown(String function) {
        switch (function) {
            case "largefile":
                return PrefsManager.getInstance().getBoolean("need_show_red_dot_large_file", true);
        }
        return false;
    }

    /**
     * If the package is not installed, opens its store listing through an ACTION_VIEW intent with
     * the package as the id plus a referrer parameter; if it is installed, starts its launch
     * intent and does nothing when the package has none.
     */
    private void openPackageOrStore(Context context, String packageName) {
        if (!ActivityUtils.isAppInstalled(packageName, context.getPackageManager())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3DSpeedyCleaner"));
            context.startActivity(intent);
        } else {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Maps a function key to its screen, logging a click event along the way. Unknown keys leave
     * intent null, so nothing starts. Example: largefile starts LargeFileActivity and stores false
     * for its red dot flag, and the dot disappears the next time that row is bound.
     */
    private void openFunction(String function) {
        Intent intent = null;
        switch (function) {
            case "clean": //清理大师
                EventTracker.logAction("function_click", "use");
                // On API 26 and above without junk clean permission, the guide opens instead with
                // request code 2; below API 26 the permission is not checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.hasJunkCleanPermission(mActivity)) {
                    //显示引导图
                    intent = new Intent(mActivity, JunkGuideActivity.class);
                    mActivity.startActivityForResult(intent, 2);
                    // Returning here skips the shared startActivity and transition at the end,
                    // because the guide has already been started for a result.
                    return;
                } else {
                    intent = new Intent(mActivity, JunkCleanActivity.class);
                }
                break;
            case "boost": //一键加速
                EventTracker.logAction("boost_click", "use");
                intent = new Intent(mActivity, BoostActivity.class);
                break;
            case "notification_cleaner": //通知栏清理
                EventTracker.logAction("notification_clean_click", "use");
                // Without notification access, the guide opens for a result with request code 0,
                // and the method returns early for the same reason as in the clean case.
                if (!PermissionUtils.hasNotificationAccess(mActivity)) {
                    //显示引导图
                    intent = new Intent(mActivity, NotificationGuideActivity.class);
                    mActivity.startActivityForResult(intent, 0);
                    return;
                } else {
                    intent = new Intent(mActivity, NotificationCleanerActivity.class);
                }
                break;
            case "cooler": //手机降温
                EventTracker.logAction("cooler_click", "use");
                intent = new Intent(mActivity, CoolActivity.class);
                break;
            case "saver": //省电
                EventTracker.logAction("battery_saver_click", "use");
                intent = new Intent(mActivity, SaverActivity.class);
                break;
            case "app_lock": //应用锁
                EventTracker.logAction("applock_click", "use");
                // The is_lock flag defaults to true, so LockMasterAct opens unless false has been
                // stored; in that case the password screen opens with extras naming this app's
                // package and the lock main screen as the source.
                if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
                    intent = new Intent(mActivity, LockMasterAct.class);
                } else {
                    intent = new Intent(mActivity, LockDeleteSelfPasswordAct.class);
                    intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner");
                    intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
                }
                break;
            case "safe_photo": //私密相册
                // Like largefile, this case logs through both logEvent and logAction; the other
                // cases call only logAction.
                EventTracker.logEvent(mActivity, "gallery_privacy_click");
                EventTracker.logAction("gallery_privacy_click", "use");
                intent = new Intent(mActivity, SafePhotoHomeActivity.class);
                break;
            case "clipboard": //剪贴板管理
                EventTracker.logAction("clipboard_click", "use");
                intent = new Intent(mActivity, ClipboardManagerActivity.class);
                break;
            case "app_manager": //应用管理
                EventTracker.logAction("appmanager_click", "use");
                intent = new Intent(mActivity, AppManagerActivity.class);
                break;
            case "largefile": //大文件管理
                intent = new Intent(mActivity, LargeFileActivity.class);
                EventTracker.logEvent(mActivity, "largefile_click");
                EventTracker.logAction("largefile_click", "use");
                PrefsManager.getInstance().putBoolean("need_show_red_dot_large_file", false);
                break;
        }
        // This is reached only by cases that did not return early; the override applies R.anim.a5
        // to the entering screen and a fade-out to the leaving one.
        if (intent != null) {
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.cj, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView title;
        ImageView icon;
        ImageView redDot;

        ItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ib);
            title = itemView.findViewById(R.id.ii);
            icon = itemView.findViewById(R.id.ia);
            redDot = itemView.findViewById(R.id.jj);
        }
    }

}
