package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.ui.style.ColorUtils;
import app.ui.style.ThemeUtils;
import app.ui.style.TypefaceLoader;

/**
 * The com.zh.mdd filler screens and the UI helpers ThemeUtils, ColorUtils and TypefaceLoader.
 */
public class FillerScreensTest extends AppTest {
    private static String shownText(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void everyFillerScreenStartsAndShowsItsOwnLayout() throws Exception {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> shown = new ArrayList<>();
        for (ActivityInfo info : activities) {
            if (info.name.startsWith("com.zh.mdd.")) {
                Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                        .setup().get();
                shown.add(shownText(screen));
            }
        }
        // The layouts fj to ho, in ASCII order (digits, '_', letters), each shown by one screen.
        TreeSet<String> expected = new TreeSet<>();
        for (char first = 'f'; first <= 'h'; first++) {
            for (char second : "0123456789_abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                String name = "" + first + second;
                if (name.compareTo("fj") >= 0 && name.compareTo("ho") <= 0) {
                    expected.add("Screen " + name);
                }
            }
        }
        assertEquals(80, shown.size());
        assertEquals(expected, new TreeSet<>(shown));
        assertEquals("Screen fj", shownText(Robolectric.buildActivity(com.zh.mdd.a0.A0Activity.class).setup().get()));
        assertEquals("Screen ho", shownText(Robolectric.buildActivity(com.zh.mdd.padding.BlankActivity.class).setup().get()));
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

        assertEquals(0x80112233, ColorUtils.withAlpha(0xFF112233, 0.5f));
        assertEquals(Color.rgb(128, 128, 128), ColorUtils.blendColors(Color.BLACK, Color.WHITE, 0.5f));
        assertEquals(Color.WHITE, ColorUtils.blendColors(Color.BLACK, Color.WHITE, 1f));

        assertEquals(Typeface.BOLD, TypefaceLoader.loadTypeface(screen, "sans-serif", Typeface.BOLD).getStyle());
        assertSame(Typeface.DEFAULT, TypefaceLoader.loadTypeface(screen, "asset:fonts/none.ttf", Typeface.NORMAL));
    }
}
