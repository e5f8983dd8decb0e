/*
 * Implements a full-screen numeric keypad overlay. present shows it with a starting value and a
 * Listener. Key taps from the DecimalKeypadAdapter grid edit an entry string, and Done, Cancel or
 * a tap on the dimmed backdrop report the result and hide it. The entry lives in
 * currentValueString, ungrouped and using the default locale's decimal separator; numberFromString
 * parses it and displayStringFromValueString adds grouping for the label. After each edit
 * updateViewState recolours the label and enables Done only while the value is within
 * minValue..maxValue, while checkInputLength rejects keys that would exceed the digit limits.
 */
package net.quaravex.sttoolbox.view.keypad

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import java.util.regex.Pattern
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.view.keypad.DecimalKeypadButtonItem.ButtonType

class DecimalKeypadView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Milliseconds for both the backdrop fade and the panel slide in present and dismiss.
         */
        private const val ANIM_DURATION = 200

        /**
         * Uses the same locale as plainNumberFormat, so typed separators parse back correctly.
         */
        private fun localizedDecimalSeparator(locale: Locale): String {
            return DecimalFormatSymbols.getInstance(locale).decimalSeparator.toString()
        }
    }

    /**
     * Callbacks reach the presenter only between present and dismiss, because dismiss clears the
     * reference; onDone gets null for an empty entry, and its only caller here passes false for
     * isCancelled.
     */
    interface Listener {
        fun onDone(value: Number?, isCancelled: Boolean)

        fun onCancel()

        fun onChangeValue(value: Number?)
    }

    var minValue: Number = 0
    /**
     * The setter recomputes maxLength from the integer digits of the value: 2147483647 gives
     * floor(9.33)+1 = 10, 100 gives 3 and 99 gives 2.
     */
    var maxValue: Number = 0
        set(value) {
            field = value
            // Number of integer digits allowed by the maximum value
            maxLength = Math.floor(Math.log10(maxValue.toDouble())).toInt() + 1
        }

    /**
     * Applied when formatting the presented value, and the point key is enabled only when this is
     * above zero.
     */
    private var minFractionDigits: Int = 0

    /**
     * Caps fraction digits both when formatting the presented value and, through checkInputLength,
     * when typing.
     */
    private var maxFractionDigits: Int = 0

    /**
     * When true, an empty entry counts as valid and the Clear key is enabled.
     */
    var allowsEmptyValue: Boolean = false
    /**
     * When true, performDone hides the keypad right after reporting the value.
     */
    var autoDismiss: Boolean = true

    private val textColor: Int
    private val invalidTextColor: Int
    private val locale: Locale
    /**
     * Written only by the maxValue setter; the init block's Int.MAX_VALUE assignment makes it 10.
     */
    private var maxLength: Int = 0

    private var listener: Listener? = null

    val decimalSeparator: String
    private val gridView: GridView
    private val gridAdapter: DecimalKeypadAdapter
    private val decimalLabel: TextView
    private val prefixLabel: TextView
    private val suffixLabel: TextView
    private val overlapButton: Button
    private val contentBGView: View
    /**
     * Ungrouped formatter that produces and parses currentValueString; plainFormatNumber rewrites
     * its fraction limits on each call.
     */
    private val plainNumberFormat: NumberFormat
    /**
     * Grouped formatter used only for the integer part shown in decimalLabel.
     */
    private val displayNumberFormat: NumberFormat

    /**
     * Set by present so the first digit, point or double-zero key replaces the presented value
     * instead of appending to it.
     */
    private var isBeforeInputMode: Boolean = false

    /**
     * Ungrouped entry text such as "1234.5" in an English locale; empty means no value.
     */
    private var currentValueString: String = ""
    private var isCancelled: Boolean = false

    init {
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.st_decimal_keypad_view, this, true)

        textColor = Color.BLACK
        invalidTextColor = Color.GRAY

        locale = Locale.getDefault()
        decimalSeparator = localizedDecimalSeparator(locale)

        gridView = findViewById(R.id.st_gridView)
        gridAdapter = DecimalKeypadAdapter(context, decimalSeparator)
        gridView.adapter = gridAdapter

        decimalLabel = findViewById(R.id.st_decimalLabel)
        prefixLabel = findViewById(R.id.st_prefixLabel)
        suffixLabel = findViewById(R.id.st_suffixLabel)

        overlapButton = findViewById(R.id.st_overlapButton)
        overlapButton.setOnClickListener(OnOverlapClickListener())

        contentBGView = findViewById(R.id.st_contentBGView)

        plainNumberFormat = NumberFormat.getNumberInstance(locale)
        plainNumberFormat.isGroupingUsed = false
        displayNumberFormat = NumberFormat.getNumberInstance(locale)
        displayNumberFormat.isGroupingUsed = true

        // Goes through the setter, which sets maxLength to 10.
        maxValue = Int.MAX_VALUE
        prefixLabel.text = ""
        suffixLabel.text = ""

        overlapButton.setBackgroundColor(ContextCompat.getColor(context, R.color.st_disabledBG))
        // setOnClickListener holds a single listener, so this lambda replaces
        // OnOverlapClickListener; either way a backdrop tap cancels.
        overlapButton.setOnClickListener {
            performCancel()
        }

        gridAdapter.setListener(GridAdapterListener())

        // Stays hidden until present is called.
        visibility = View.INVISIBLE
    }

    //PUBLIC IF
    fun present(value: Number?, animated: Boolean, listener: Listener) {
        // Seeds the entry from value: with min and max fraction digits of 2, 1234.5 becomes
        // "1234.50" and the label shows "1,234.50" in an English locale; null starts empty.
        this.listener = listener

        if (value != null) {
            currentValueString = plainFormatNumber(value, minFractionDigits, maxFractionDigits)
            decimalLabel.text = displayStringFromValueString(currentValueString)
        } else {
            currentValueString = ""
            decimalLabel.text = ""
        }
        isBeforeInputMode = true
        // Only flagged here; the notifyDataSetChanged inside updateViewState at the end of present
        // redraws the key.
        gridAdapter.getPointButtonItem().enabled = minFractionDigits > 0

        if (animated) {
            overlapButton.alpha = 0f
            // Starts the panel one full height below its resting place so it slides up while the
            // backdrop fades in.
            contentBGView.translationY = contentBGView.height.toFloat()

            visibility = View.VISIBLE

            // setListener(null) removes the hide-on-end listener a previous animated dismiss left
            // on the same animator, which would otherwise hide the view when this fade-in ends.
            overlapButton.animate().setDuration(ANIM_DURATION.toLong()).alpha(1f).setListener(null)
            contentBGView.animate().setDuration(ANIM_DURATION.toLong()).translationY(0f).setListener(null)
        } else {
            overlapButton.alpha = 1f
            // Back from where an animated dismiss slid the panel.
            contentBGView.translationY = 0f
            visibility = View.VISIBLE
        }

        updateViewState()
    }

    fun dismiss(animated: Boolean) {
        if (animated) {
            // The view becomes invisible only when the fade ends or is cancelled, so the panel can
            // finish sliding down by its height.
            overlapButton.animate().setDuration(ANIM_DURATION.toLong())
                    .alpha(0f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            visibility = View.INVISIBLE

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })

            contentBGView.animate().setDuration(ANIM_DURATION.toLong()).translationY(contentBGView.height.toFloat())
        } else {
            visibility = View.INVISIBLE
        }
        // Cleared at once, even while animating, so no callback reaches the old listener once
        // dismissal starts.
        listener = null
    }

    fun setDoneButtonTitle(title: String) {
        gridAdapter.getDoneButtonItem().title = title
        // Redraws the grid so the new title shows.
        gridAdapter.notifyDataSetChanged()
    }

    private fun performDone() {
        // numberFromString turns "" into 0, so an empty entry is replaced by null here.
        var number: Number? = numberFromString(currentValueString)

        if (currentValueString.isEmpty()) {
            number = null
        }

        // Reported before dismiss, which would clear listener.
        listener?.onDone(number, false)

        if (autoDismiss) {
            dismiss(true)
        }
    }

    private fun performCancel() {
        // Called before dismiss, since dismiss clears listener.
        listener?.onCancel()
        dismiss(true)
    }

    private fun performClear() {
        decimalLabel.text = ""
        currentValueString = ""
        updateViewState()

        listener?.onChangeValue(null)
    }

    /**
     * Mutates the shared formatter's fraction limits before formatting.
     */
    private fun plainFormatNumber(number: Number, minFractionDigits: Int, maxFractionDigits: Int): String {
        plainNumberFormat.minimumFractionDigits = minFractionDigits
        plainNumberFormat.maximumFractionDigits = maxFractionDigits

        return plainNumberFormat.format(number)
    }

    /**
     * Drops one trailing separator, so "12." parses as 12; text that cannot be parsed, including
     * "", yields 0. NumberFormat.parse returns a Long or a Double here, which isValueInRange tells
     * apart.
     */
    private fun numberFromString(valueString: String): Number {
        var valueString = valueString
        if (valueString.endsWith(decimalSeparator)) {
            valueString = valueString.substring(0, valueString.length - 1)
        }

        var number: Number? = null
        try {
            number = plainNumberFormat.parse(valueString)
        } catch (ex: ParseException) {
        }

        if (number == null) {
            number = 0
        }

        return number
    }

    /**
     * Groups only the integer part and appends the fraction text exactly as typed, keeping
     * trailing zeros: "12345.50" shows "12,345.50", and ".5" shows "0.5" because the empty integer
     * part parses to 0.
     */
    private fun displayStringFromValueString(valueString: String): String {
        var displayString: String
        val indexOfDecimalSeparator = valueString.indexOf(decimalSeparator)
        if (indexOfDecimalSeparator >= 0) {
            val intStr = valueString.substring(0, indexOfDecimalSeparator)
            val decimalStr = valueString.substring(indexOfDecimalSeparator + 1)

            val intNumber = numberFromString(intStr)

            displayString = displayNumberFormat.format(intNumber) + decimalSeparator + decimalStr
        } else {
            displayString = displayNumberFormat.format(valueString.toLong())
        }

        return displayString
    }

    /**
     * Clear follows only allowsEmptyValue, while Done and the label colour follow the range check.
     */
    private fun updateViewState() {
        val isValidInputValue = isValidInputValue()

        decimalLabel.setTextColor(if (isValidInputValue) textColor else invalidTextColor)

        gridAdapter.getClearButtonItem().enabled = allowsEmptyValue
        gridAdapter.getDoneButtonItem().enabled = isValidInputValue
        gridAdapter.notifyDataSetChanged()
    }

    /**
     * An empty entry is valid only when allowsEmptyValue is set; otherwise the parsed value must
     * lie in minValue..maxValue.
     */
    private fun isValidInputValue(): Boolean {
        if (currentValueString.isNotEmpty()) {
            val number = numberFromString(currentValueString)
            if (number != null) {
                return isValueInRange(number)
            } else {
                return allowsEmptyValue
            }
        } else {
            if (allowsEmptyValue) {
                return true
            }
            return false
        }
    }

    /**
     * Integral results compare as longs, fractional ones as doubles: with 0..100, "100" passes and
     * "100.5" fails. Any other Number type is logged and accepted.
     */
    private fun isValueInRange(number: Number): Boolean {
        when (number) {
            is Int, is Long -> {
                if (number.toLong() < minValue.toLong()) {
                    return false
                } else if (number.toLong() > maxValue.toLong()) {
                    return false
                }
            }
            is Float, is Double -> {
                if (number.toDouble() < minValue.toDouble()) {
                    return false
                } else if (number.toDouble() > maxValue.toDouble()) {
                    return false
                }
            }
            else -> Log.e(javaClass.name, "Unsupported number type.")
        }

        return true
    }

    /**
     * With maxLength 3 and 2 fraction digits, "123.45" passes while "1234" and "123.456" fail; a
     * trailing separator counts as zero fraction digits, so "12." passes even when no fraction
     * digits are allowed.
     */
    private fun checkInputLength(valueString: String): Boolean {
        val maxIntLength = maxLength

        val intLength: Int
        val decimalLength: Int
        val indexOfDecimalSeparator = valueString.indexOf(decimalSeparator)
        if (indexOfDecimalSeparator >= 0) {
            intLength = indexOfDecimalSeparator
            decimalLength = valueString.length - indexOfDecimalSeparator - 1
        } else {
            intLength = valueString.length
            decimalLength = 0
        }

        if (intLength > maxIntLength) {
            return false
        } else if (decimalLength > 0 && decimalLength > maxFractionDigits) {
            return false
        }

        return true
    }

    /**
     * Takes effect at the next present or key press.
     */
    fun setMaxFractionDigits(maxFractionDigits: Int) {
        this.maxFractionDigits = maxFractionDigits
    }

    fun setMinFractionDigits(minFractionDigits: Int) {
        this.minFractionDigits = minFractionDigits
    }

    fun setPrefix(prefix: String) {
        prefixLabel.text = prefix
    }

    fun setSuffix(suffix: String) {
        suffixLabel.text = suffix
    }

    private inner class OnOverlapClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            performCancel()
        }
    }

    private inner class GridAdapterListener : DecimalKeypadAdapter.Listener {

        override fun onClickButton(buttonItem: DecimalKeypadButtonItem) {
            // Parsed before the key is applied so the change check below has a value to compare
            // against.
            val beforeNumber = numberFromString(currentValueString)

            if (buttonItem.buttonType === ButtonType.Done) {
                performDone()
            } else if (buttonItem.buttonType === ButtonType.Cancel) {
                performCancel()
            } else if (buttonItem.buttonType === ButtonType.Clear) {
                performClear()
            } else if (buttonItem.buttonType === ButtonType.Number || buttonItem.buttonType === ButtonType.Point || buttonItem.buttonType === ButtonType.DoubleZero) {
                onClickNumberButton(buttonItem)

                if (listener != null) {

                    // Compares parsed numbers, not text: the separator after "12" keeps 12, and
                    // pressing 5 right after presenting 5 rebuilds "5", so neither notifies; a key
                    // rejected by checkInputLength changes nothing either.
                    var isChanged = false
                    val afterNumber = numberFromString(currentValueString)
                    if (beforeNumber != null) {
                        isChanged = beforeNumber != afterNumber
                    } else if (afterNumber != null) {
                        isChanged = true
                    }

                    if (isChanged) {
                        listener!!.onChangeValue(afterNumber)
                    }
                }
            }
        }

        private fun onClickNumberButton(buttonItem: DecimalKeypadButtonItem) {
            // The reset happens before the length check, so the seeded value is dropped even if
            // this key is then rejected.
            if (isBeforeInputMode) {
                currentValueString = ""
                isBeforeInputMode = false
            }

            var newValueString = currentValueString
            if (buttonItem.buttonType === ButtonType.Number) {
                val numberButtonItem = buttonItem as DecimalKeypadNumberButtonItem
                newValueString += numberButtonItem.number.toString()
            } else if (buttonItem.buttonType === ButtonType.DoubleZero) {
                newValueString += "00"
            } else if (buttonItem.buttonType === ButtonType.Point) {
                newValueString += decimalSeparator
            }

            // Strip leading zeros, keeping a single "0" when nothing is left
            try {
                // For example "05" becomes "5", "00" becomes "" and then "0", and "0." becomes
                // ".", which still displays as "0.".
                val pattern = Pattern.compile("^[0]+")
                newValueString = pattern.matcher(newValueString).replaceFirst("")

                if (newValueString.isEmpty()) {
                    newValueString = "0"
                }
            } catch (ex: Exception) {
            }

            // On rejection the text, label and key states stay as they were.
            if (checkInputLength(newValueString)) {
                currentValueString = newValueString
                decimalLabel.text = displayStringFromValueString(currentValueString)
                updateViewState()
            }
        }
    }
}
