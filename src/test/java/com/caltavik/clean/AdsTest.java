package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's ads on the ad SDK stand-ins (which answer every load with no fill) and its analytics
 * events.
 */
public class AdsTest extends AppTest {
    private static String placement(String name) {
        return "{\"name\":\"" + name + "\",\"title\":\"applovin\",\"url\":\"unit_" + name + "\"}";
    }

    /** Configures the placements and the SDK key as the remote config caches them. */
    private void configure(String sdkKey, String... placements) {
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("sdk_key", sdkKey)
                .putString("ad_catalog", "[" + String.join(",", placements) + "]").commit();
    }

    private ActivityController<CleanResultActivity> resultPage() {
        Intent intent = new Intent(app, CleanResultActivity.class)
                .putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_PHONE_BOOST)
                .putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, "120MB");
        return Robolectric.buildActivity(CleanResultActivity.class, intent);
    }

    @Test
    public void resultPageTipAndAdFailThenItsCardsShowAfterTheTimeout() {
        configure("sdk-key", placement("native_clean_result"), placement("native_clean_result2"),
                placement("i_result_out"));
        ActivityController<CleanResultActivity> controller = resultPage().create().start().postCreate(null).resume();
        CleanResultActivity page = controller.get();
        ViewGroup content = page.findViewById(android.R.id.content);
        long resumed = SystemClock.uptimeMillis();
        // The tip is placed over the page through TipManager and Tip, and taken away on no fill.
        assertEquals(2, content.getChildCount());
        controller.visible();
        idle();
        assertEquals(1, content.getChildCount());

        RecyclerView cards = page.findViewById(R.id.recycler_view);
        ViewGroup adContainer = page.findViewById(R.id.bt);
        // The page's ad load gives up after 3 s and closes: the cards show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumed + 2900 - SystemClock.uptimeMillis()));
        assertNull(cards.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals(0, adContainer.getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.h7).getVisibility());

        // No interstitial is ready: Back leaves the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPlacementLoadHearsTheNetworksAnswer() {
        configure("sdk-key", placement("native_setting"), placement("i_result_out"),
                "{\"name\":\"native_no_unit\",\"title\":\"applovin\"}");
        CleanResultActivity page = resultPage().setup().get();
        idle();
        ViewGroup container = page.findViewById(R.id.bt);
        List<Integer> codes = new ArrayList<>();
        NativeAdLoader.AdListener listener = new NativeAdLoader.AdListener() {
            @Override
            public void onAdFailed(int code) {
                codes.add(code);
            }
        };

        NativeAdLoader.load(page, container, "native_setting", 2, listener);
        idle();
        InterstitialAdHelper.loadInterstitial(page, "i_result_out", listener);
        idle();
        NativeAdLoader.load(page, container, "native_no_unit", 2, listener);
        NativeAdLoader.load(page, container, "native_unknown", 2, listener);
        idle();
        // No fill from the AppLovin adapter (native 4, interstitial 12); no ad unit: 1; no placement: none.
        assertEquals(List.of(4, 12, 1), codes);
        assertEquals(0, container.getChildCount());
        assertFalse(InterstitialAdHelper.isLoaded(page, "i_result_out"));

        // Without the SDK key no ad is asked for.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().remove("sdk_key").commit();
        codes.clear();
        NativeAdLoader.load(page, container, "native_setting", 2, listener);
        idle();
        assertEquals(List.of(1), codes);
    }

    @Test
    public void screenEventsReachTheAnalyticsLog() {
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationBar) main.findViewById(R.id.dm)).getChildAt(1).performClick();
        idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            events.add(item.msg);
        }
        assertTrue(events.toString(), events.contains("open_app"));
        assertTrue(events.toString(), events.contains("notification_enable value=off"));
        assertTrue(events.toString(), events.contains("tab_advanced_show"));
    }
}
