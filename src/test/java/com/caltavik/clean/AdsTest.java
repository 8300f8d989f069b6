/*
 * Robolectric tests that run the real activities against ad placements and an SDK key written into
 * the "remote_config" cache. They check which containers hold an ad, when the result page's cards
 * appear, which failure codes reach an AdListener, when a tracker records a show, and which
 * analytics messages reach the log. The helpers build placement JSON, start the result page in
 * boost mode and advance the main looper; app and idle come from AppTest. Each test writes its
 * configuration before starting a screen.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.applovin.AdEventForwarder;
import app.tip.adapters.callback.AdEligibilityChecker;
import app.tip.adapters.tracking.AdTracker;

import com.caltavik.clean.ads.InterstitialAdHelper;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.app.ui.cleanresult.CleanResultActivity;
import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.clean.app.ui.main.ui.home.HomeActivity;
import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.clean.app.ui.splash.SplashActivity;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's ads on the ad SDK stand-ins (which fill every load with an ad unit) and its analytics
 * events.
 */
public class AdsTest extends AppTest {
    private static String placement(String name) {
        return placement(name, "applovin");
    }

    private static String placement(String name, String network) {
        // E.g. placement("native_setting") gives
        // {"name":"native_setting","title":"applovin","url":"unit_native_setting"}: the network
        // goes in "title" and a non-blank ad unit in "url".
        return "{\"name\":\"" + name + "\",\"title\":\"" + network + "\",\"url\":\"unit_" + name + "\"}";
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Configures the placements and the SDK key as the remote config caches them. */
    private void configure(String sdkKey, String... placements) {
        // commit writes at once, so the screens started next in the test read the new values.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("sdk_key", sdkKey)
                .putString("ad_catalog", "[" + String.join(",", placements) + "]").commit();
    }

    private ActivityController<CleanResultActivity> resultPage() {
        // Boost mode with a cleaned size of "120MB"; this only builds the page, and each test
        // chooses how far to drive its lifecycle.
        Intent intent = new Intent(app, CleanResultActivity.class)
                .putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_PHONE_BOOST)
                .putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, "120MB");
        return Robolectric.buildActivity(CleanResultActivity.class, intent);
    }

    /** Whether the container holds one ad, shown as the word "Ad". */
    private static boolean showsAd(ViewGroup container) {
        ArrayList<View> found = new ArrayList<>();
        container.findViewsWithText(found, "Ad", View.FIND_VIEWS_WITH_TEXT);
        // Requires one child and exactly one visible match, so an empty container, two ads or a
        // hidden ad all give false.
        return container.getChildCount() == 1 && found.size() == 1 && found.get(0).isShown();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward and runs every task due by then; the tests reach
        // timeouts such as the result page's 3 s this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void openInterstitialShowsAtStartAndTheAdvancedTabShowsItsAd() {
        configure("sdk-key", placement("i_open_interstitial"), placement("native_setting"));
        // Marks the privacy consent as given, so the splash can move on to the main screen.
        PrefsManager.getInstance().putBoolean("is_privacy_agreed", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(InterstitialAdHelper.isLoaded(app, "i_open_interstitial"));
        // Gives the splash time to start its next activity, which the main screen is then built
        // from.
        idleFor(3000);

        // The main screen's start-up (no first-day guide) shows the interstitial, which is then used up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        idle();
        assertFalse(InterstitialAdHelper.isLoaded(app, "i_open_interstitial"));

        ((BottomNavigationBar) main.findViewById(R.id.dm)).getChildAt(1).performClick();
        idle();
        assertTrue(showsAd(main.findViewById(R.id.bt)));
    }

    @Test
    public void resultPageShowsTipAndAdThenCardsOnBackAndTheExitInterstitialOnLeaving() {
        configure("sdk-key", placement("native_clean_result"), placement("native_clean_result2"),
                placement("i_result_out"));
        CleanResultActivity page = resultPage().setup().get();
        idle();
        ViewGroup content = page.findViewById(android.R.id.content);
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        // The tip is placed over the page through TipManager; the page's ad replaces its cards.
        assertEquals(2, content.getChildCount());
        assertTrue(showsAd((ViewGroup) content.getChildAt(1)));
        assertTrue(showsAd(page.findViewById(R.id.bt)));
        // Once the 3 s timeout has passed, R.id.h7 shows, the cards stay hidden, and the exit
        // interstitial has loaded in the meantime.
        idleFor(3200);
        assertEquals(View.VISIBLE, page.findViewById(R.id.h7).getVisibility());
        assertEquals(View.GONE, cards.getVisibility());
        assertTrue(InterstitialAdHelper.isLoaded(page, "i_result_out"));

        // Back closes the ad: the cards show.
        page.onBackPressed();
        // Runs the work that Back posts, up to 200 ms ahead.
        idleFor(200);
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.h7).getVisibility());
        // The list fills with five cards once the ad is closed.
        assertEquals(5, cards.getAdapter().getItemCount());

        // Back again shows the exit interstitial and leaves.
        page.onBackPressed();
        idle();
        assertTrue(page.isFinishing());
        assertFalse(InterstitialAdHelper.isLoaded(page, "i_result_out"));
    }

    @Test
    public void mopubPlacementsShowTheAppsNativeRenderingFromTheFirstDisplay() {
        // Both placements name the "mopub" network; native_blank's ad unit is a single space.
        configure("sdk-key", placement("native_setting", "mopub"),
                "{\"name\":\"native_blank\",\"title\":\"mopub\",\"url\":\" \"}");
        // The tools tab is HomeActivity's first page: its ad shows on the first display, made by
        // the app's renderer from the CPU layout of its style, filled by the MoPub stand-in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ViewGroup container = home.findViewById(R.id.bt);
        // A single child, built from the app's own layout with its title and subtitle views
        // filled.
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", text(container, R.id.native_title));
        assertEquals("Sponsored", text(container, R.id.native_sub_title));

        // A blank ad unit answers no fill.
        List<Integer> codes = new ArrayList<>();
        // Only the codes the listener receives are checked here; the container is not.
        NativeAdLoader.load(home, container, "native_blank", 2, new NativeAdLoader.AdListener() {
            @Override
            public void onAdFailed(int code) {
                codes.add(code);
            }
        });
        idle();
        // Exactly one failure, with code 4, the code this test expects for no fill.
        assertEquals(List.of(4), codes);
    }

    @Test
    public void resultPageTipIsLaidOutInItsOwnLayout() {
        // With "mopub" placements the tip is drawn in its own layout, whose R.id.uf and R.id.ud
        // texts are checked.
        configure("sdk-key", placement("native_clean_result", "mopub"), placement("native_clean_result2", "mopub"));
        CleanResultActivity page = resultPage().setup().get();
        idle();
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        View tip = content.getChildAt(1);
        assertEquals("Ad", text(tip, R.id.uf));
        assertEquals("Open", text(tip, R.id.ud));
        assertEquals("Ad", text(page.findViewById(R.id.bt), R.id.native_title));
    }

    @Test
    public void unconfiguredResultPageKeepsItsContainersEmptyAndShowsItsCardsAfterTheTimeout() {
        configure("sdk-key", placement("native_setting"));
        // The lifecycle is driven by hand so that the resume time can be recorded before visible()
        // runs, and the 3 s wait can be measured from it.
        ActivityController<CleanResultActivity> controller = resultPage().create().start().postCreate(null).resume();
        long resumed = SystemClock.uptimeMillis();
        controller.visible();
        idle();
        CleanResultActivity page = controller.get();
        // No tip, no ad.
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
        // The result animation has run; the cards wait for the ad's 3 s timeout.
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        // Guards that idle() did not already run past the timeout, so the null adapter really
        // shows the wait.
        assertTrue(SystemClock.uptimeMillis() < resumed + 3000);
        assertNull(cards.getAdapter());
        // Advances to 200 ms past the timeout, counted from the resume time rather than from now.
        idleFor(resumed + 3200 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(5, cards.getAdapter().getItemCount());
        // With no placement configured for this page, R.id.bt stays empty and R.id.h7 stays
        // hidden.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.bt)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.h7).getVisibility());

        // No interstitial is ready: Back leaves the page.
        page.onBackPressed();
        // The page finishes at once, with no idle in between, which shows that no interstitial was
        // waiting to be shown.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedLoadTellsItsListener() {
        // Three placements: one with a blank ad unit, one with no "url" at all, and native_setting
        // for the SDK-key check at the end.
        configure("sdk-key", placement("native_setting"),
                "{\"name\":\"native_blank\",\"title\":\"applovin\",\"url\":\" \"}",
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

        NativeAdLoader.load(page, container, "native_blank", 2, listener);
        idle();
        // A native placement requested as an interstitial still reaches the interstitial adapter,
        // which reports its own no-fill code.
        InterstitialAdHelper.loadInterstitial(page, "native_blank", listener);
        idle();
        NativeAdLoader.load(page, container, "native_no_unit", 2, listener);
        // An unknown placement name gets no callback at all, which is why the list ends with 1.
        NativeAdLoader.load(page, container, "native_unknown", 2, listener);
        idle();
        // No fill from the AppLovin adapter (native 4, interstitial 12); no ad unit: 1; no placement: none.
        assertEquals(List.of(4, 12, 1), codes);
        assertEquals(0, container.getChildCount());
        assertFalse(InterstitialAdHelper.isLoaded(page, "native_blank"));

        // Without the SDK key no ad is asked for.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().remove("sdk_key").commit();
        codes.clear();
        NativeAdLoader.load(page, container, "native_setting", 2, listener);
        idle();
        assertEquals(List.of(1), codes);
    }

    @Test
    public void aLoadedAdIsTrackedAsShownOnlyOnceItShows() {
        List<String> tracked = new ArrayList<>();
        // A dynamic proxy records the name of every AdTracker method that is called, so the test
        // sees the calls without a real tracker.
        AdTracker tracker = (AdTracker) Proxy.newProxyInstance(AdTracker.class.getClassLoader(),
                new Class<?>[]{AdTracker.class}, (proxy, method, args) -> tracked.add(method.getName()));
        // The checker admits every placement, so only the order of the callbacks decides what is
        // tracked.
        AdEventForwarder forwarder = new AdEventForwarder("unit", "placement", null, new AdEligibilityChecker() {
            @Override
            public AdTracker getTracker() {
                return tracker;
            }

            @Override
            public boolean isEligible(String placementId, String extra) {
                return true;
            }
        });
        // Being ready alone must not count as shown.
        forwarder.onAdReady(null);
        assertFalse(tracked.contains("trackShown"));
        forwarder.onAdShown(null);
        // The calls are counted, not just found, so a second trackShown for one show would fail
        // the test.
        assertEquals(1, tracked.stream().filter("trackShown"::equals).count());
    }

    @Test
    public void screenEventsReachTheAnalyticsLog() {
        // With notifications turned off, the main screen logs "notification_enable value=off".
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationBar) main.findViewById(R.id.dm)).getChildAt(1).performClick();
        idle();
        List<String> events = new ArrayList<>();
        // Reads what EventTracker logged under its tag through Robolectric's ShadowLog.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            events.add(item.msg);
        }
        // The full list is the failure message, so a miss shows every event that was logged.
        assertTrue(events.toString(), events.contains("open_app"));
        assertTrue(events.toString(), events.contains("notification_enable value=off"));
        assertTrue(events.toString(), events.contains("tab_advanced_show"));
    }
}
