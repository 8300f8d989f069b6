/*
 * A Google Play Services native renderer that ignores the view binder's layout and returns a
 * pre-built view wrapped in a new FrameLayout with id 1001.
 */
package adapters.applovin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;

public class WrappedGooglePlayAdRenderer extends GooglePlayServicesAdRenderer {
    private View adView;

    public WrappedGooglePlayAdRenderer(GooglePlayServicesViewBinder viewBinder, View adView) {
        super(viewBinder);
        this.adView = adView;
    }

    @SuppressLint("ResourceType")
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(1001);
        // adView must have no parent when this runs, or addView throws IllegalStateException.
        frameLayout.addView(adView);
        return frameLayout;
    }
}
