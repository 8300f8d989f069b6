/*
 * Follows the app's real start path: it builds the activity that the package manager's launch
 * intent names and taps the consent button. It then opens MainActivity from the intent that button
 * started and switches the pager to its second page. PNGs of the consent screen, home page and
 * advanced page are written along the way, and the pager must have exactly two pages. Native
 * graphics mode makes drawing produce real pixels in the saved images.
 */
package com.caltavik.clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.caltavik.clean.app.ui.main.MainActivity;
import com.caltavik.smooth.sweet.cleaner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as its host does: the manifest's launcher activity, Continue on the privacy
 * consent, then the main screen; a PNG of each screen reached goes to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartExample extends AppTest {
    /**
     * Lays the decor view out at exactly 1080 x 1920 and draws it into a bitmap of the same size.
     * The PNG is written under a path relative to the working directory; PNG is lossless, so the
     * quality value does not change it.
     */
    private static void savePng(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startToTheMainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so whichever activity that is gets
        // started.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        savePng(splash, "1-splash-consent");
        splash.findViewById(R.id.n7).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        savePng(main, "2-main-home");
        ViewPager pager = main.findViewById(R.id.a1r);
        // Moves to page 1 without animation, so the next idle and capture show the advanced page.
        pager.setCurrentItem(1, false);
        idle();
        savePng(main, "3-main-advanced");
        assertEquals(2, pager.getAdapter().getCount());
    }
}
