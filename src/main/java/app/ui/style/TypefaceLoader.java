/*
 * Resolves a Typeface either from an app asset or from a font family name. Asset typefaces are
 * cached for the process in a map guarded by its own lock; family names go straight to the
 * platform on every call.
 */
package app.ui.style;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceLoader {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String typefaceName, int style) {
        // The asset path is what follows the six-character prefix, e.g. "asset:fonts/a.ttf" loads
        // "fonts/a.ttf"; style is ignored on this path.
        if (typefaceName != null && typefaceName.startsWith("asset:")) {
            synchronized (typefaceCache) {
                try {
                    if (!typefaceCache.containsKey(typefaceName)) {
                        Typeface t = Typeface.createFromAsset(context.getAssets(),
                                typefaceName.substring(6));
                        typefaceCache.put(typefaceName, t);
                        return t;
                    }

                    return typefaceCache.get(typefaceName);
                } catch (Exception ex) {
                    // Failures are not cached, so the next call retries the asset.
                    return Typeface.DEFAULT;
                }
            }
        } else {
            // Non-asset names, including null, go to Typeface.create with the requested style.
            return Typeface.create(typefaceName, style);
        }
    }
}
