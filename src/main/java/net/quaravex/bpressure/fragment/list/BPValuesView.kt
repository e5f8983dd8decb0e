/*
 * A LinearLayout that inflates its own layout and shows one set of blood-pressure values (high,
 * low and pulse) next to an icon. Its child views are looked up lazily on first access, so both
 * constructors must inflate the layout before any label is touched. setupWithBPValues fills in and
 * styles each label separately according to whether its value is present. clearBPValues resets the
 * three value labels to the null display.
 */
package net.quaravex.bpressure.fragment.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.model.BPValues
import net.quaravex.bpressure.libs.utils.BPHelper

class BPValuesView : LinearLayout {

    constructor(context: Context) : super(context) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        commonInit()
    }

    private fun commonInit() {
        val inflater = LayoutInflater.from(context)
        // The inflated children are attached directly to this view (attachToRoot is true), so the
        // lazy findViewById lookups below find them on this view.
        inflater.inflate(R.layout.bplist_bpvalues_view, this, true)
    }

    /**
     * Each lookup runs once on first access and is then cached, so it relies on commonInit having
     * already inflated the layout.
     */
    val iconView : ImageView by lazy {
        this.findViewById<ImageView>(R.id.iconView)
    }

    val highLabel : TextView by lazy {
        this.findViewById<TextView>(R.id.highLabel)
    }

    val lowLabel : TextView by lazy {
        this.findViewById<TextView>(R.id.lowLabel)
    }

    val pulseLabel : TextView by lazy {
        this.findViewById<TextView>(R.id.pulseLabel)
    }

    val highUnitLabel : TextView by lazy {
        this.findViewById<TextView>(R.id.highUnitLabel)
    }

    val lowUnitLabel : TextView by lazy {
        this.findViewById<TextView>(R.id.lowUnitLabel)
    }

    val pulseUnitLabel : TextView by lazy {
        this.findViewById<TextView>(R.id.pulseUnitLabel)
    }

    fun setupWithBPValues(values: BPValues, iconResId: Int) {
        val context = AppContext.shared

        iconView.setImageResource(iconResId)

        highLabel.text = BPHelper.bpValueDisplayString(values.high)
        lowLabel.text = BPHelper.bpValueDisplayString(values.low)
        pulseLabel.text = BPHelper.bpValueDisplayString(values.pulse)

        // Each field is styled on its own: a null field gets the disabled color and its unit label
        // is set to GONE. With high=120 and low=null, for example, high shows in the normal color
        // with its unit, and low is greyed with no unit.
        val validTextColor = context.getColor(R.color.st_text)
        val invalidTextColor = context.getColor(R.color.st_disabledText)
        highLabel.setTextColor(if (values.high != null) validTextColor else invalidTextColor)
        lowLabel.setTextColor(if (values.low != null) validTextColor else invalidTextColor)
        pulseLabel.setTextColor(if (values.pulse != null) validTextColor else invalidTextColor)

        highUnitLabel.visibility = if (values.high != null) View.VISIBLE else View.GONE
        lowUnitLabel.visibility = if (values.low != null) View.VISIBLE else View.GONE
        pulseUnitLabel.visibility = if (values.pulse != null) View.VISIBLE else View.GONE
    }

    fun clearBPValues() {
        val context = AppContext.shared

        // The labels get the null display string and the disabled color. Unit-label visibility and
        // the icon keep whatever the last setupWithBPValues call set.
        highLabel.text = BPHelper.bpValueDisplayString(null)
        lowLabel.text = BPHelper.bpValueDisplayString(null)
        pulseLabel.text = BPHelper.bpValueDisplayString(null)

        val invalidTextColor = context.getColor(R.color.st_disabledText)
        highLabel.setTextColor(invalidTextColor)
        lowLabel.setTextColor(invalidTextColor)
        pulseLabel.setTextColor(invalidTextColor)
    }
}
