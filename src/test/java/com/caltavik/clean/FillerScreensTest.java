/*
 * Checks every com.zh.mdd activity declared in the manifest, plus the ThemeUtils, ColorUtils and
 * TypefaceLoader helpers. The first test finds the screens in PackageManager's activity list,
 * builds each one, checks that its content root holds a FrameLayout, and collects every static
 * method the screen declares. It then calls each of those methods with one null argument while
 * System.out is captured, and expects one printed line per call. The second test builds one screen
 * to serve as a themed context and checks theme colours, alpha and blend arithmetic, and typeface
 * loading with its fallback.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.ui.style.ColorUtils;
import app.ui.style.ThemeUtils;
import app.ui.style.TypefaceLoader;

/**
 * The com.zh.mdd filler screens and the UI helpers ThemeUtils, ColorUtils and TypefaceLoader.
 */
public class FillerScreensTest extends AppTest {
    @Test
    public void everyFillerScreenShowsItsLayoutAndItsHelpersPrint() throws Exception {
        // GET_ACTIVITIES fills activities from the manifest, so only declared screens are found.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int screens = 0;
        List<Method> helpers = new ArrayList<>();
        for (ActivityInfo info : activities) {
            if (info.name.startsWith("com.zh.mdd.")) {
                Class<?> screen = Class.forName(info.name);
                // setup runs create, start and resume, so the screen's layout is inflated before
                // it is inspected.
                Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                // Each layout, fj to ho, is one empty FrameLayout.
                ViewGroup content = shown.findViewById(android.R.id.content);
                // info.name is the failure message, so a failing check names the screen.
                assertTrue(info.name, content.getChildAt(0) instanceof FrameLayout);
                screens++;
                for (Method helper : screen.getDeclaredMethods()) {
                    // Only static methods are kept, because the invoke below passes null as the
                    // receiver.
                    if (Modifier.isStatic(helper.getModifiers())) {
                        helpers.add(helper);
                    }
                }
            }
        }
        assertEquals(80, screens);
        assertEquals(331, helpers.size());

        // Saved first and restored in finally, so a helper that throws doesn't leave later output
        // going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            for (Method helper : helpers) {
                // The cast passes null as a single argument rather than as a null varargs array,
                // so each helper must take exactly one reference parameter.
                helper.invoke(null, (Object) null);
            }
        } finally {
            System.setOut(out);
        }
        // Uses lineSeparator so the expected text matches println on any host.
        assertEquals(("Hello" + System.lineSeparator()).repeat(331), printed.toString());
    }

    @Test
    public void uiHelpersGiveTheThemesColoursAndFonts() {
        Activity screen = Robolectric.buildActivity(com.zh.mdd.a0.A0Activity.class).setup().get();
        // AppTheme (res/values/styles.xml): colorPrimary @color/bd, colorAccent @color/al.
        assertEquals(app.getColor(R.color.bd), ThemeUtils.getThemeColorPrimary(screen, 1));
        assertEquals(app.getColor(R.color.al), ThemeUtils.getThemeColorAccent(screen, 1));
        assertEquals(app.getColor(R.color.al), ThemeUtils.getThemeColorControlActivated(screen, 1));
        // A colour given as a state list resolves to its default colour, not the fallback.
        assertNotEquals(1, ThemeUtils.getThemeColorControlNormal(screen, 1));

        // Alpha 0xFF × 0.5 = 127.5, which comes out as 0x80 (128); the RGB part stays the same.
        assertEquals(0x80112233, ColorUtils.withAlpha(0xFF112233, 0.5f));
        // Each channel goes halfway from 0 to 255, 127.5, which gives 128; a ratio of 1 returns
        // the second colour whole.
        assertEquals(Color.rgb(128, 128, 128), ColorUtils.blendColors(Color.BLACK, Color.WHITE, 0.5f));
        assertEquals(Color.WHITE, ColorUtils.blendColors(Color.BLACK, Color.WHITE, 1f));

        assertEquals(Typeface.BOLD, TypefaceLoader.loadTypeface(screen, "sans-serif", Typeface.BOLD).getStyle());
        // A font asset that doesn't exist gives back Typeface.DEFAULT itself, not an exception.
        assertSame(Typeface.DEFAULT, TypefaceLoader.loadTypeface(screen, "asset:fonts/none.ttf", Typeface.NORMAL));
    }
}
