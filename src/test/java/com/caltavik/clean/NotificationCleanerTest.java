/*
 * Tests the notification cleaner. access grants or revokes listener access by writing the secure
 * setting "enabled_notification_listeners". setUp installs two apps with launcher entries. post
 * hands a notification to NotificationCleanService as the system would, and the test then reads
 * the service's active notifications to see which it removed. Screens come from the tile on the
 * main screen and are built from the captured intent. Building the cleaner again checks what
 * outlived one screen. revokeAccess runs after every test.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.service.NotificationCleanService;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.caltavik.clean.app.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.utils.PermissionUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notification cleaner: the app's listener keeps other apps' notifications, the cleaner opened
 * from the advanced tab lists them, a swipe removes one, clean all empties it, its settings exclude
 * an app, and without listener access the guide opens.
 */
public class NotificationCleanerTest extends AppTest {
    private void access(boolean granted) {
        // Granting writes the service's flattened component name, and revoking writes an empty
        // string.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotificationCleanService.class).flattenToString() : "");
    }

    /** androidx caches the listener list in a static field: leave it empty for the next test. */
    @After
    public void revokeAccess() {
        access(false);
        // Checking access once after revoking refreshes the cached list while the setting is
        // empty.
        PermissionUtils.hasNotificationAccess(app);
    }

    /** Listener access and two apps with launcher entries. */
    private void setUp() {
        access(true);
        // The loop variable app hides the field of the same name, hence this.app on the following
        // lines.
        for (String[] app : new String[][]{{"com.a.chat", "Chat"}, {"com.b.shop", "Shop"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            // nonLocalizedLabel is the name the settings list shows for each app, "Chat" or
            // "Shop".
            info.applicationInfo.nonLocalizedLabel = app[1];
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = app[0];
            launcher.activityInfo.name = app[0] + ".Main";
            launcher.activityInfo.applicationInfo = info.applicationInfo;
            shadowOf(this.app.getPackageManager()).installPackage(info);
            // Registering the ResolveInfo for the MAIN/LAUNCHER intent makes both apps appear in a
            // launcher query.
            shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }
    }

    /** Puts a notification in the status bar and hands it to the listener as the system does. */
    private static void post(NotificationCleanService service, String pkg, int id, String title, String text,
                             boolean ongoing) {
        // The shadow records the notification as active and returns its key, which is used to find
        // the same StatusBarNotification.
        String key = shadowOf(service).addActiveNotification(pkg, id, new Notification.Builder(service, "c")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle(title).setContentText(text)
                .setOngoing(ongoing).build());
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                // The listener callback is called directly, because the shadow's
                // addActiveNotification does not invoke it.
                service.onNotificationPosted(sbn);
            }
        }
    }

    /** The notification-cleaner tile on MainActivity's advanced tab. */
    private Intent tapCleanerTile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Any activities MainActivity started during setup are drained, so the intent returned is
        // the one the tile click caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ((ViewGroup) main.findViewById(R.id.dm)).getChildAt(1).performClick();
        idle();
        main.findViewById(R.id.b2).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static NotificationCleanerActivity cleaner(Intent intent) {
        // Each call builds a new activity and idles until its loading is done. A second call
        // therefore shows only what was stored, not the first screen's view state.
        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class, intent)
                .setup().get();
        idle();
        return cleaner;
    }

    private static List<String> rows(RecyclerView list, int id) {
        // The width is exactly 480 and the height unspecified. The texts are sorted, so the result
        // does not depend on list order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        texts.sort(null);
        return texts;
    }

    /** A finger drags the row across the list, as a user swipes it away. */
    private static void swipe(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch runs along the row's vertical middle. It goes from x = 5 through 20-pixel
        // steps up to 465 and lifts at 480, with each event's time equal to its x, for a steady
        // drag speed.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 25; x < 480; x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 480, MotionEvent.ACTION_UP, 480, y, 0));
        // Advancing the clock one second lets the swipe animation and the row's removal finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void keptNotificationsAreListedSwipedAwayAndCleaned() {
        setUp();
        NotificationCleanService service = Robolectric.buildService(NotificationCleanService.class).create().get();
        post(service, "com.a.chat", 1, "Anna", "See you at six", false);
        post(service, "com.b.shop", 2, "Sale", "Half price today", false);
        // After keeping both notifications, the service has removed them from the status bar.
        assertEquals(0, service.getActiveNotifications().length);

        Intent open = tapCleanerTile();
        assertEquals(NotificationCleanerActivity.class.getName(), open.getComponent().getClassName());
        NotificationCleanerActivity screen = cleaner(open);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Titles (n5) and texts (mx) are compared sorted, each independently.
        assertEquals(Arrays.asList("Anna", "Sale"), rows(list, R.id.n5));
        assertEquals(Arrays.asList("Half price today", "See you at six"), rows(list, R.id.mx));

        swipe(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // A freshly built cleaner still shows one row, so the swipe also removed the notification
        // from storage.
        assertEquals(1, cleaner(open).<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());

        View clean = screen.findViewById(R.id.ey);
        assertEquals(View.VISIBLE, clean.getVisibility());
        // Clean all empties the list and hides its own button. A new screen also shows nothing.
        clean.performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, clean.getVisibility());
        assertEquals(0, cleaner(open).<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void settingsExcludeAnAppAndTheListenerKeepsOnlyJunk() throws Exception {
        setUp();
        NotificationCleanerActivity screen = cleaner(new Intent(app, NotificationCleanerActivity.class));
        // Menu item b7 opens the settings screen.
        shadowOf(screen).clickMenuItem(R.id.b7);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationCleanSettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity setting = Robolectric.buildActivity(NotificationCleanSettingActivity.class, settings).setup().get();
        RecyclerView apps = setting.findViewById(R.id.notification_setting_list);
        // Apps load asynchronously, so the test waits until both installed apps are listed.
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Chat", "Shop"), rows(apps, R.id.notification_setting_name));
        View chat = apps.findViewHolderForAdapterPosition(0).itemView;
        // Every app starts switched on, and clicking the Chat row switches it off.
        assertTrue(((SwitchCompat) chat.findViewById(R.id.notification_setting_switch)).isChecked());
        chat.performClick();

        NotificationCleanService service = Robolectric.buildService(NotificationCleanService.class).create().get();
        // Left in the status bar are Chat (excluded), the app's own notification, and the ongoing
        // one. Only the shop's plain notification with id 4 is removed.
        post(service, "com.a.chat", 1, "Anna", "Excluded: stays", false);
        post(service, app.getPackageName(), 2, "Own", "The app's own: stays", false);
        post(service, "com.b.shop", 3, "Music", "Ongoing: stays", true);
        post(service, "com.b.shop", 4, "Sale", "First", false);
        // The same notification posted again replaces its row; without a title the app's name shows.
        post(service, "com.b.shop", 4, null, "Second", false);
        List<String> kept = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            kept.add(sbn.getPackageName());
        }
        // The order is the order the service returns the notifications left active.
        assertEquals(Arrays.asList("com.a.chat", app.getPackageName(), "com.b.shop"), kept);

        RecyclerView list = cleaner(new Intent(app, NotificationCleanerActivity.class)).findViewById(R.id.recycler_view);
        // Only the second post of id 4 remains. With a null title the row shows "Shop", the app's
        // label, next to "Second".
        assertEquals(Arrays.asList("Shop"), rows(list, R.id.n5));
        assertEquals(Arrays.asList("Second"), rows(list, R.id.mx));
    }

    @Test
    public void withoutAccessTheGuideOpensOnce() {
        // With no listener access the tile opens the guide rather than the cleaner.
        access(false);
        Intent guide = tapCleanerTile();
        assertEquals(NotificationGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(NotificationGuideActivity.class, guide).setup().get();
        // The guide sends the user to the listener settings and finishes itself.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(opened).getNextStartedActivity().getAction());
        assertTrue(opened.isFinishing());

        // The cleaner reached another way sends the user to the guide once, not on each return.
        ActivityController<NotificationCleanerActivity> controller =
                Robolectric.buildActivity(NotificationCleanerActivity.class).setup();
        assertEquals(NotificationGuideActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A pause and resume starts no second guide, and the cleaner stays open.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }
}
