/*
 * Converts between density-independent pixels and pixels by multiplying or dividing by the display
 * density from the context's resources. The int results round by adding 0.5 before truncating, and
 * the screen sizes come from the current orientation.
 */
package com.nordelin.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions between density-independent pixels and pixels.
 */
public class Dips {

    public static float dipsToFloatPixels(float dips, Context context) {
        return dips * getDensity(context);
    }

    public static int asIntPixels(float dips, Context context) {
        // Rounds to nearest for non-negative input: 10 dips at density 2.625 is 26.25, and adding
        // 0.5 gives 26.75, which truncates to 26.
        return (int) (dipsToFloatPixels(dips, context) + 0.5f);
    }

    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }

    public static int screenHeightAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density + 0.5f);
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
