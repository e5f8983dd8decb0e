/*
 * Wraps the application Context to fetch strings, colors, dimensions and resource ids by name. It
 * also exposes a store-listing URL built from the package name, and subclasses may override
 * isScreenshotMode.
 */
package net.quaravex.sttoolbox.core

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

open class STAppContext(
    val applicationContext: Context
) {
    val playStoreURL: String
        get() = "https://play.google.com/store/apps/details?id=${applicationContext.packageName}"

    fun getString(@StringRes resId: Int): String {
        return applicationContext.getString(resId)
    }

    @ColorInt
    fun getColor(@ColorRes resId: Int): Int {
        return applicationContext.let {
            ContextCompat.getColor(it, resId)
        }

    }

    fun getDimen(@DimenRes resId: Int): Float {
        // getDimension returns pixels for the current display metrics, without rounding.
        return applicationContext.resources.getDimension(resId)
    }

    /**
     * Looks up an id by name and type in this app's own package; an unmatched name yields 0, and
     * any exception raised is rethrown wrapped in an Error.
     */
    fun getResId(resName: String, type: String): Int {
        try {
            return applicationContext.resources.getIdentifier(
                resName,
                type,
                applicationContext.packageName
            )
        } catch (e: Exception) {
            throw Error(e)
        }
    }

    @DrawableRes
    fun getDrawableResId(resName: String):Int {
        return getResId(resName, "drawable")
    }


    /**
     * Defaults to false; subclasses override it to report screenshot mode.
     */
    open val isScreenshotMode: Boolean
        get() = false

}
