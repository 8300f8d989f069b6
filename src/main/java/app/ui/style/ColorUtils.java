package app.ui.style;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Utility to return a color with specified alpha value
     * @param baseColor  baseColor
     * @param alpha alpha value, specified between 0 and 1
     * @return color with alpha
     */
    public static int withAlpha(int baseColor, float alpha) {
        return (baseColor & 0x00ffffff) | Math.round(Color.alpha(baseColor) * alpha) << 24;
    }

    /**
     * Blends two colors.
     *
     * @param color1 first color (0.0)
     * @param color2 second color (1.0)
     * @param ratio  Range between 0.0 and 1.0
     * @return The blended color
     */
    public static int blendColors(int color1, int color2, float ratio) {
        if (color1 == color2) {
            return color2;
        }

        if (ratio == 0) {
            return color1;
        } else if (ratio == 1) {
            return color2;
        }

        return Color.argb(interpolateChannel(Color.alpha(color1), Color.alpha(color2), ratio),
                interpolateChannel(Color.red(color1), Color.red(color2), ratio),
                interpolateChannel(Color.green(color1), Color.green(color2), ratio),
                interpolateChannel(Color.blue(color1), Color.blue(color2), ratio));
    }

    private static int interpolateChannel(int c1, int c2, float ratio) {
        return Math.round(c1 + (c2 - c1) * ratio);
    }
}
