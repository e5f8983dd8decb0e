/*
 * Converts between dp, sp and pixels using the display metrics of the given context.
 */
package net.quaravex.sttoolbox.core

import android.content.Context

object DimenUtils {

    fun dp2px(context: Context, dip: Float): Float {
        // density is pixels per dp, so at 2.0 a value of 16dp becomes 32px.
        return dip * context.resources.displayMetrics.density
    }

    fun px2dp(context: Context, px: Float): Float {
        val scale = context.resources.displayMetrics.density
        return px / scale
    }

    /**
     * Truncates toward zero, so 3px at density 2.0 gives 1, not 1.5 or 2.
     */
    fun px2dp(context: Context, px: Int): Int {
        return px2dp(
            context,
            px.toFloat()
        ).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Float {
        // scaledDensity includes the user's font size setting, so sp results can differ from dp
        // ones.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return spValue * fontScale
    }

    fun px2sp(context: Context, pxValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale
    }
}
