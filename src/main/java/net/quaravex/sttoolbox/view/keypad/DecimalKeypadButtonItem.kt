/*
 * Holds one keypad key's type, label and display settings, which the adapter copies onto a button
 * view each time that position is bound.
 */
package net.quaravex.sttoolbox.view.keypad

import android.content.Context
import android.graphics.Typeface

import net.quaravex.sttoolbox.R

open class DecimalKeypadButtonItem(val context: Context, val buttonType: ButtonType, var title: String) {
    enum class ButtonType {
        Number,
        DoubleZero,
        Done,
        Cancel,
        Clear,
        Point,
    }

    var textStyle: Int = Typeface.NORMAL
    var textColorResId: Int = R.color.st_text
    /**
     * The adapter reads this in getView, so a change shows only after that position is bound
     * again.
     */
    var enabled = true
    var textScalePoint: Float = 17f
}
