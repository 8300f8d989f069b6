/*
 * A Pangle native renderer that skips the binder's layout and returns the supplied view inside a
 * new FrameLayout with id 1001.
 */
package adapters.applovin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.PangleAdRenderer;
import com.mopub.nativeads.PangleAdViewBinder;

public class WrappedPangleAdRenderer extends PangleAdRenderer {
    private View adView;

    public WrappedPangleAdRenderer(PangleAdViewBinder adViewBinder, View adView) {
        super(adViewBinder);
        this.adView = adView;
    }

    @SuppressLint("ResourceType")
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(1001);
        frameLayout.addView(adView);
        // adView must not already be attached to a parent, because addView throws
        // IllegalStateException otherwise.
        return frameLayout;
    }
}
