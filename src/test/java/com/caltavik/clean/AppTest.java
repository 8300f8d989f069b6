/*
 * Gives every Robolectric test in the package a fresh start. Before each test it records the
 * application and moves RxJava's computation scheduler onto the main looper. It then uses
 * reflection to clear static fields of a fixed list of singleton classes, and it empties the
 * collections held by enum constants. Subclasses then drive the UI with idle, which runs only what
 * is already due on the main looper, and with waitFor, which alternates real sleeps with 10 ms
 * steps of the looper's clock so that background threads and timed main-thread work both move on.
 */
package com.caltavik.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: each test starts on a fresh application, so the app's singletons, which
 * outlive a test in the same JVM, are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void resetSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The result page's timer runs on RxJava's computation threads, which would let it fire
        // into a later test; here it runs on the main looper's clock and ends with its test.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        // Each name must load, or Class.forName throws and every test fails in setup.
        for (String name : new String[]{"com.caltavik.clean.utils.PrefsManager",
                "com.caltavik.clean.data.settings.AppSettings",
                "com.caltavik.clean.core.junk.JunkScanManager",
                "com.caltavik.clean.guide.FeatureGuideManager",
                "com.caltavik.clean.data.memorymodel.MemoryModel",
                "com.caltavik.clean.app.ui.saver.AppScanner",
                "com.caltavik.clean.app.ui.boost.AppSelectionManager",
                "com.caltavik.clean.app.ui.appmanager.state.AppState",
                "com.caltavik.clean.app.ui.appmanager.state.SelectedAppsManager",
                "com.caltavik.clean.app.ui.applock.databases.LockAppStore",
                "com.caltavik.clean.media.cache.MediaCacheManager",
                "app.cache.ConfigManager", "app.tip.TipManager",
                "org.greenrobot.eventbus.EventBus"}) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only non-final reference fields typed as the class itself, or named
                // defaultInstance, are set to null, so constants and other static state of these
                // classes are left as they are.
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !Modifier.isFinal(field.getModifiers())
                        && (field.getType() == type || field.getName().equals("defaultInstance"))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            // An enum constant can't be set to null, so its non-static collection fields are
            // emptied in place instead, because the constant itself lives on into the next test.
            if (type.isEnum()) {
                for (Object constant : type.getEnumConstants()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())
                                && Collection.class.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            ((Collection<?>) field.get(constant)).clear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only tasks already due; delayed tasks wait until the clock moves, as waitFor makes it
     * do.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background work and the main looper, with its clock, run until the condition holds (at most 10 s).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit; the condition is checked before each round, so
        // one that already holds costs no sleep.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more, so a condition that became true during the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
