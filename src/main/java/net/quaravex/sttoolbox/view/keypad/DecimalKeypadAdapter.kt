/*
 * Supplies the decimal keypad's fifteen keys to an AdapterView, in add order: 7 8 9, 4 5 6, 1 2 3,
 * 0 00 separator, then cancel, clear and done. The init block builds one DecimalKeypadButtonItem
 * model per key. getView binds each model onto a DecimalKeypadButton, reusing a recycled view when
 * one is given. A click reaches the adapter's listener together with the model bound to the
 * pressed view. The getters expose the special keys so a caller can compare them with the clicked
 * item or change fields such as enabled; such changes appear when getView next binds that
 * position.
 */
package net.quaravex.sttoolbox.view.keypad

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import net.quaravex.sttoolbox.R

class DecimalKeypadAdapter(context: Context, decimalSeparator: String): ArrayAdapter<DecimalKeypadButtonItem>(context, R.layout.st_decimal_keypad_button, ArrayList()) {
    interface Listener {
        fun onClickButton(buttonItem: DecimalKeypadButtonItem)
    }

    /**
     * This stays null until setListener is called. Clicks before that are dropped.
     */
    private var listener: Listener? = null
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private val doneButtonItem: DecimalKeypadButtonItem
    fun getDoneButtonItem(): DecimalKeypadButtonItem {
        return doneButtonItem
    }

    private val cancelButtonItem: DecimalKeypadButtonItem
    fun getCancelButtonItem(): DecimalKeypadButtonItem {
        return cancelButtonItem
    }

    private val clearButtonItem: DecimalKeypadButtonItem
    fun getClearButtonItem(): DecimalKeypadButtonItem {
        return clearButtonItem
    }

    private val pointButtonItem: DecimalKeypadButtonItem
    fun getPointButtonItem(): DecimalKeypadButtonItem {
        return pointButtonItem
    }

    init {
        // Button labels are looked up by name in the host application's resources
        val applicationContext = context.applicationContext
        val resources = applicationContext.resources
        val packageName = applicationContext.packageName
        // getIdentifier returns 0 when the host app has no string of that name, and getString then
        // throws Resources.NotFoundException, so the app must define "cancel", "clear" and "done".
        val cancelText = resources.getString(resources.getIdentifier("cancel", "string", packageName))
        val clearText = resources.getString(resources.getIdentifier("clear", "string", packageName))
        val doneText = resources.getString(resources.getIdentifier("done", "string", packageName))

        cancelButtonItem = DecimalKeypadButtonItem(context, DecimalKeypadButtonItem.ButtonType.Cancel, cancelText)
        cancelButtonItem.textColorResId = R.color.st_link

        clearButtonItem = DecimalKeypadButtonItem(context, DecimalKeypadButtonItem.ButtonType.Clear, clearText)
        clearButtonItem.textColorResId = R.color.st_link

        doneButtonItem = DecimalKeypadButtonItem(context, DecimalKeypadButtonItem.ButtonType.Done, doneText)
        doneButtonItem.textColorResId = R.color.st_impactText
        doneButtonItem.textStyle = Typeface.BOLD

        // The label is whatever separator the caller passes, for example "." or ",".
        pointButtonItem = DecimalKeypadButtonItem(context, DecimalKeypadButtonItem.ButtonType.Point, decimalSeparator)
        pointButtonItem.textScalePoint = 26f

        val doubleZeroButton = DecimalKeypadButtonItem(context, DecimalKeypadButtonItem.ButtonType.DoubleZero, "00")
        doubleZeroButton.textScalePoint = 26f

        // The adapter position is the order of these add calls, so reordering them moves keys on
        // screen.
        add(DecimalKeypadNumberButtonItem(context, 7))
        add(DecimalKeypadNumberButtonItem(context, 8))
        add(DecimalKeypadNumberButtonItem(context, 9))

        add(DecimalKeypadNumberButtonItem(context, 4))
        add(DecimalKeypadNumberButtonItem(context, 5))
        add(DecimalKeypadNumberButtonItem(context, 6))

        add(DecimalKeypadNumberButtonItem(context, 1))
        add(DecimalKeypadNumberButtonItem(context, 2))
        add(DecimalKeypadNumberButtonItem(context, 3))

        add(DecimalKeypadNumberButtonItem(context, 0))
        add(doubleZeroButton)
        add(pointButtonItem)

        add(cancelButtonItem)
        add(clearButtonItem)
        add(doneButtonItem)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val button: DecimalKeypadButton = if (convertView == null) {
            // The closure reads the adapter's listener at click time, so a listener set after the
            // views exist still receives clicks. sender.buttonItem is whatever this view was last
            // bound to, so a recycled view reports its current key.
            DecimalKeypadButton(context, object : DecimalKeypadButton.Listener {
                override fun onClick(sender: DecimalKeypadButton) {
                    listener?.let {
                        it.onClickButton(sender.buttonItem!!)
                    }
                }
            })
        } else {
            convertView as DecimalKeypadButton
        }

        val buttonItem = getItem(position)!!
        button.setText(buttonItem.title)
        button.setTextSize(buttonItem.textScalePoint)
        // On the button, setTextColor only stores the color. The setEnabled call below applies it,
        // so the enabled line must run after this one, or the view keeps the previous item's
        // color.
        button.setTextColor(ContextCompat.getColor(context, buttonItem.textColorResId))
        button.setTextStyle(buttonItem.textStyle)
        button.buttonItem = buttonItem
        button.isEnabled = buttonItem.enabled

        return button
    }
}
