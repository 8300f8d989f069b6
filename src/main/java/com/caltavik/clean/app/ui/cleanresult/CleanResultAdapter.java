/*
 * Feeds a RecyclerView of result-screen cards from a list of CleanResultItem values, choosing a
 * holder by each item's view type. Type 0 gets a FeatureAdViewHolder, which starts loading an ad
 * when it is created. Every other type gets a FeatureViewHolder that shows the title, content,
 * icon and an action button. Binding a feature card picks the button text from the item's action
 * type and logs a show event. The button's tag carries that action type to the click listener,
 * which logs a click event and then either opens the feature screen and leaves this one, or opens
 * a permission guide for a result.
 */
package com.caltavik.clean.app.ui.cleanresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.caltavik.clean.app.ui.applock.gui.LockMasterAct;
import com.caltavik.clean.app.ui.appmanager.AppManagerActivity;
import com.caltavik.clean.app.ui.boost.BoostActivity;
import com.caltavik.clean.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.caltavik.clean.app.ui.cool.CoolActivity;
import com.caltavik.clean.app.ui.junkclean.JunkCleanActivity;
import com.caltavik.clean.app.ui.largefile.LargeFileActivity;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.permissionguide.JunkGuideActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.app.ui.privatePhoto.ui.SafePhotoHomeActivity;
import com.caltavik.clean.app.ui.saver.SaverActivity;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class CleanResultAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the items. The constructor fills it and nothing here changes it
     * later, so later edits to the caller's list are not shown.
     */
    private List<CleanResultItem> items = new ArrayList<>();
    /**
     * Host activity, used for resources, event logging, starting screens and leaving the current
     * screen after a click.
     */
    private Activity activity;

    public CleanResultAdapter(Activity activity, List<CleanResultItem> items){
        this.activity = activity;
        // Copies the given list's elements instead of keeping the caller's list. A null list makes
        // addAll throw.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's view type unchanged. Only 0 versus non-zero matters to the create and
        // bind methods, so, for example, types 1 and 2 both get a feature card.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // View type 0 is the native ad slot
        if(getItemViewType(position) == 0){
            bindAdViewHolder(holder, position);
        }else{
            bindFeatureViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any non-zero type falls through to the feature layout.
        if(viewType == 0){
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The ad holder starts its ad load in its constructor, so a load happens once per
            // created holder, not once per bind.
            return new FeatureAdViewHolder(layoutInflater.inflate(R.layout.c3,
                    parent, false));
        }else{
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new FeatureViewHolder(layoutInflater.inflate(R.layout.c4,
                    parent, false));
        }

    }

    private void bindAdViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        FeatureAdViewHolder holder1 = (FeatureAdViewHolder) holder;
    }

    private void bindFeatureViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        FeatureViewHolder holder1 = (FeatureViewHolder) holder;
        // The position indexes straight into items, matching the count that getItemCount reports.
        final CleanResultItem item = items.get(position);
        holder1.tvTitle.setText(item.getTitle());
        holder1.tvContent.setText(item.getContent());
        holder1.mAppIcon.setImageDrawable(activity.getResources().getDrawable(item.getIconRes()));

        // Action types map to button text in groups that share a string: 0 and 4, 3 and 5, 8 and
        // 9, while 6, 7, 12 and 1 each have their own. Any other type, for example 2, sets no text
        // and logs nothing, so the button keeps the layout's text or the text this holder showed
        // for its previous item.
        if (item.getActionType() == 0 || item.getActionType() == 4) {
            holder1.tvAction.setText(R.string.r3);
            if(item.getActionType() == 0) {
                // Show events are logged on every bind, so a card that scrolls back into view logs
                // again.
                EventTracker.logEvent(activity, "junk_result_guide_show");
            }else if(item.getActionType() == 4){
                EventTracker.logEvent(activity, "clipboard_result_guide_show");
            }

        } else if (item.getActionType() == 3 || item.getActionType() == 5) {
            holder1.tvAction.setText(R.string.rg);
            if (item.getActionType() == 3) {
                EventTracker.logEvent(activity, "applock_result_guide_show");
            } else if (item.getActionType() == 5) {
                EventTracker.logEvent(activity, "notification_result_guide_show");
            }
        }else if(item.getActionType() == 6){
            holder1.tvAction.setText(R.string.r4);
            EventTracker.logEvent(activity, "battery_result_guide_show");
        }else if(item.getActionType() == 7){
            holder1.tvAction.setText(R.string.r5);
            EventTracker.logEvent(activity, "cpu_result_guide_show");
        }else if (item.getActionType() == 8 || item.getActionType() == 9) {
            holder1.tvAction.setText(R.string.rn);
            if (item.getActionType() == 8) {
                EventTracker.logEvent(activity,"gallery_result_guide_show");
            }else if(item.getActionType() == 9){
                EventTracker.logEvent(activity, "largefile_result_guide_show");
            }
        }else if(item.getActionType() == 12){
            EventTracker.logEvent(activity, "manageAPP_result_guide_show");
            holder1.tvAction.setText(R.string.rc);
        }else if(item.getActionType() == 1){
            EventTracker.logEvent(activity, "boost_result_guide_show");
            holder1.tvAction.setText(R.string.rk);
        }

        // The action type reaches the listener through the view tag as a boxed Integer, which the
        // int cast unboxes. The listener is replaced on every bind, so a recycled holder acts on
        // its current item.
        holder1.tvAction.setTag(item.getActionType());
        holder1.tvAction.setOnClickListener(v -> {
            int type = (int) v.getTag();
            // Stays null for a type that has no case, so such a click only does nothing further.
            // The guide branches return early instead of setting it.
            Intent intent = null;
            switch (type) {
                case 0:
                    EventTracker.logEvent(activity, "junk_result_guide_click");
                    // Below Android 8.0 (API 26) the junk cleaner opens without a permission
                    // check. On newer versions it needs hasJunkCleanPermission; otherwise the
                    // guide opens for a result with request code 2 and this screen stays.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                            PermissionUtils.hasJunkCleanPermission(activity)) {
                        intent = new Intent(activity, JunkCleanActivity.class);
                        intent.putExtra("entry_point", "uninstall_dialog");
                    } else {
                        Intent intent1 = new Intent(activity, JunkGuideActivity.class);
                        activity.startActivityForResult(intent1, 2);
                        return;
                    }
                    break;
                case 3:
                    EventTracker.logEvent(activity, "applock_result_guide_click");
                    // The "is_lock" preference counts as true when unset, which selects
                    // LockMasterAct. When it is false, the password screen opens with a package
                    // name and the main-activity source marker as extras.
                    if (PrefsManager.getInstance().getBoolean("is_lock", true)) {
                        intent = new Intent(activity, LockMasterAct.class);
                    } else {
                        intent = new Intent(activity, LockDeleteSelfPasswordAct.class);
                        intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_PACKAGE_NAME, "com.caltavik.smooth.sweet.cleaner");
                        intent.putExtra(LockDeleteSelfPasswordAct.EXTRA_LOCK_FROM, LockDeleteSelfPasswordAct.LOCK_FROM_LOCK_MAIN_ACTIVITY);
                    }
                    break;
                case 1:
                    EventTracker.logEvent(activity, "boost_result_guide_click");
                    intent = new Intent(activity, BoostActivity.class);
                    break;
                case 4:
                    EventTracker.logEvent(activity, "clipboard_result_guide_click");
                    intent = new Intent(activity, ClipboardManagerActivity.class);
                    break;
                case 5:
                    EventTracker.logEvent(activity, "notification_result_guide_click");
                    // Without notification access the guide opens for a result with request code
                    // 0. Returning here skips the transition and does not leave the screen.
                    if (!PermissionUtils.hasNotificationAccess(activity)) {
                        Intent intent1 = new Intent(activity, NotificationGuideActivity.class);
                        activity.startActivityForResult(intent1, 0);
                        return;
                    } else {
                        intent = new Intent(activity, NotificationCleanerActivity.class);
                    }
                    break;
                case 6:
                    EventTracker.logEvent(activity, "battery_result_guide_click");
                    intent = new Intent(activity, SaverActivity.class);
                    break;
                case 7:
                    EventTracker.logEvent(activity, "cpu_result_guide_click");
                    intent = new Intent(activity, CoolActivity.class);
                    break;
                case 8:
                    EventTracker.logEvent(activity,"gallery_result_guide_click");
                    intent = new Intent(activity, SafePhotoHomeActivity.class);
                    break;
                case 9:
                    EventTracker.logEvent(activity, "largefile_result_guide_click");
                    intent = new Intent(activity, LargeFileActivity.class);
                    break;
                case 12:
                    EventTracker.logEvent(activity, "manageAPP_result_guide_click");
                    intent = new Intent(activity, AppManagerActivity.class);
                    break;
            }
            // The order matters: the feature screen starts first, then its enter animation is set
            // for that transition, and then onBackPressed runs on this screen. With default
            // behaviour that finishes the result screen, so going back from the feature does not
            // land here.
            if (null != intent) {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.a5, android.R.anim.fade_out);
                activity.onBackPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
