/*
 * A Facebook renderer that hands back one view inflated in advance, so the ids prepared on that
 * view are the ones bound.
 */
package adapters.applovin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.FacebookAdRenderer;

public class PrebuiltViewRenderer extends FacebookAdRenderer {
    private View adView;

    public PrebuiltViewRenderer(FacebookViewBinder viewBinder, View adView) {
        super(viewBinder);
        this.adView = adView;
    }

    /**
     * Every call returns the same instance, whatever context or parent is passed.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return this.adView;
    }
}
