/*
 * A FrameLayout wrapping an inflated Button that draws one keypad key and forwards its clicks,
 * with itself as sender, to the listener given to the constructor. The adapter stores the bound
 * model in buttonItem so the receiver can tell which key was pressed. Text color is kept in two
 * fields and only put on the Button by setEnabled, which picks the enabled or disabled one.
 */
package net.quaravex.sttoolbox.view.keypad

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout

import net.quaravex.sttoolbox.R

@SuppressLint("ViewConstructor")
class DecimalKeypadButton(context: Context, listener: Listener?) : FrameLayout(context) {
    interface Listener {
        fun onClick(sender: DecimalKeypadButton)
    }

    private val button: Button

    var listener: Listener? = null
    var buttonItem: DecimalKeypadButtonItem? = null
    private var textColor = Color.BLACK
    private var disabledTextColor = Color.GRAY

    init {
        LayoutInflater.from(context).inflate(R.layout.st_decimal_keypad_button, this, true)
        button = findViewById(R.id.st_button)
        // Black is the color shown until the first setEnabled call chooses between the stored
        // colors.
        button.setTextColor(textColor)
        // Clicks go to the listener given to the constructor
        button.setOnClickListener {
            listener?.let {
                it.onClick(this)
            }
        }
    }

    fun setText(text: String) {
        button.text = text
    }

    fun setTextSize(textSize: Float) {
        // The size is in sp, for example 26 for digit keys and 17 for the default.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
        button.setTextColor(if (enabled) textColor else disabledTextColor)
    }

    /**
     * The button does not change until the next setEnabled call.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    fun setDisabledTextColor(disabledTextColor: Int) {
        this.disabledTextColor = disabledTextColor
    }

    fun setTextStyle(style: Int) {
        button.setTypeface(null, style)
    }
}
