package app.ui.style;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

import app.ui.Attrs;

public class ThemeUtils {
    private static TypedValue sCachedTypedValue;

    /**
     * Retrieves the color from the auto-chosen default accent color and falls back to the
     * defaultColor if retrieval fails.
     *
     * @param context context.
     * @param defaultColor default color returned if retrieval fails.
     * @return the auto-chosen default accent color or defaultColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeColorAccent(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorAccent, defaultColor);
        } else {
            return resolveThemeColor(context, Attrs.colorAccent, defaultColor);
        }
    }

    /**
     * Retrieves the color from the auto-chosen default control activated color and falls back to the
     * defaultColor if retrieval fails.
     *
     * @param context context.
     * @param defaultColor default color returned if retrieval fails.
     * @return the auto-chosen default control activated color or defaultColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeColorControlActivated(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorControlActivated, defaultColor);
        } else {
            return resolveThemeColor(context, Attrs.colorControlActivated, defaultColor);
        }
    }

    /**
     * Retrieves the color from the auto-chosen default color control highlight and falls back to the
     * defaultColor if retrieval fails.
     *
     * @param context context.
     * @param defaultColor default color returned if retrieval fails.
     * @return the auto-chosen default color control highlight or defaultColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeColorControlHighlight(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorControlHighlight, defaultColor);
        } else {
            return resolveThemeColor(context, Attrs.colorControlHighlight, defaultColor);
        }
    }

    /**
     * Retrieves the color from the auto-chosen default color control normal and falls back to the
     * defaultColor if retrieval fails.
     *
     * @param context context.
     * @param defaultColor default color returned if retrieval fails.
     * @return the auto-chosen default color control normal or defaultColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeColorControlNormal(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorControlNormal, defaultColor);
        } else {
            return resolveThemeColor(context, Attrs.colorControlNormal, defaultColor);
        }
    }

    /**
     * Retrieves the color from the auto-chosen default color primary and falls back to the
     * defaultColor if retrieval fails.
     *
     * @param context context.
     * @param defaultColor default color returned if retrieval fails.
     * @return the auto-chosen default color primary or defaultColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getThemeColorPrimary(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorPrimary, defaultColor);
        } else {
            return resolveThemeColor(context, Attrs.colorPrimary, defaultColor);
        }
    }

    /**
     * Returns an int expressing a dimension in terms of real pixels instead of the density-agnostic
     * dp.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (0.5f + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private static int resolveThemeColor(Context context, int attribute, int defaultColor) {
        if (sCachedTypedValue == null) {
            sCachedTypedValue = new TypedValue();
        }
        try {
            Resources.Theme theme = context.getTheme();
            if (theme != null && theme.resolveAttribute(attribute, sCachedTypedValue, true)) {
                if (sCachedTypedValue.type >= TypedValue.TYPE_FIRST_INT
                        && sCachedTypedValue.type <= TypedValue.TYPE_LAST_INT) {
                    return sCachedTypedValue.data;
                } else if (sCachedTypedValue.type == TypedValue.TYPE_STRING) {
                    return context.getResources().getColor(sCachedTypedValue.resourceId);
                }
            }
        } catch (Exception ex) {
        }
        return defaultColor;
    }

    public static int getAttributeType(TypedArray typedArray, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return typedArray.getType(index);
        } else {
            TypedValue value = typedArray.peekValue(index);
            return value == null ? TypedValue.TYPE_NULL : value.type;
        }
    }
}
