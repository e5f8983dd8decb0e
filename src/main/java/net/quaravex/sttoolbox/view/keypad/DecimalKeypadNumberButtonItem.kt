/*
 * A digit key labelled with its number's string, with its text enlarged to 26sp.
 */
package net.quaravex.sttoolbox.view.keypad

import android.content.Context

class DecimalKeypadNumberButtonItem(context: Context, val number: Int) : DecimalKeypadButtonItem(context, DecimalKeypadButtonItem.ButtonType.Number, number.toString()) {
    init {
        textScalePoint = 26f
    }
}
