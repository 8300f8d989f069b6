/*
 * A static native renderer that returns the view supplied at construction instead of building one
 * from the binder.
 */
package adapters.applovin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class WrappedStaticAdRenderer extends MoPubStaticNativeAdRenderer {
    private View adView;

    public WrappedStaticAdRenderer(@NonNull ViewBinder viewBinder, View adView) {
        super(viewBinder);
        this.adView = adView;
    }


    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        // No wrapper is created and parent is ignored; every call returns the same view instance.
        return adView;
    }
}
