/*
 * Shows one high/low/pulse reading as three BPValueView buttons, plus an optional image taken from
 * the valuesImage XML attribute. A caller passes a BPValues to updateBPValues, which stores it and
 * writes the three button texts. Taps then report to the Listener with the matching field of the
 * stored object. The click handlers read bpValues at tap time, so they report the values from the
 * last updateBPValues call, or the fields of a default BPValues before the first call.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.model.BPValues
import net.quaravex.bpressure.libs.utils.BPHelper

class BPValuesView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    interface Listener {
        fun onClickBPHigh(sender: BPValuesView, value: Int?)
        fun onClickBPLow(sender: BPValuesView, value: Int?)
        fun onClickPulse(sender: BPValuesView, value: Int?)
    }

    val highBPView: BPValueView
    val lowBPView: BPValueView
    val pulseView: BPValueView
    /**
     * Replaced only through updateBPValues, which also rewrites the button texts. Until that first
     * call, the buttons keep their layout text.
     */
    var bpValues: BPValues
        private set

    private val imageView: ImageView
    private var listener: Listener? = null

    /**
     * Defaults to MORNING. DayRecordEditorScrollContentView gives each of its three instances a
     * different value.
     */
    var valuesWhen: BPDayWhen = BPDayWhen.MORNING

    init {
        LayoutInflater.from(context).inflate(R.layout.dayrecord_editor_values_view, this, true)

        imageView = findViewById(R.id.imageView)!!
        highBPView = findViewById(R.id.highBPView)!!
        lowBPView = findViewById(R.id.lowBPView)!!
        pulseView = findViewById(R.id.pulseView)!!

        // Only the pulse unit is set in code. The high and low unit labels keep whatever text the
        // layout gives them.
        pulseView.unitLabel.text = context.resources.getString(R.string.unitPulse)

        bpValues = BPValues()

        // A result of 0 means no image was set, so the layout's image stays.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BPValuesView)
        val imageResId = styledAttributes.getResourceId(R.styleable.BPValuesView_valuesImage, 0)
        if (imageResId != 0) {
            imageView.setImageResource(imageResId)
        }
        styledAttributes.recycle()

        // Captured so the click lambdas can pass this view as the sender.
        val sender = this

        highBPView.valueButton.setOnClickListener {
            listener?.onClickBPHigh(sender, sender.bpValues.high)
        }

        lowBPView.valueButton.setOnClickListener {
            listener?.onClickBPLow(sender, sender.bpValues.low)
        }

        pulseView.valueButton.setOnClickListener {
            listener?.onClickPulse(sender, sender.bpValues.pulse)
        }
    }

    fun getListener(): Listener? {
        return listener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun updateBPValues(values: BPValues) {
        this.bpValues = values

        highBPView.valueButton.text = BPHelper.bpValueInputString(values.high)
        lowBPView.valueButton.text = BPHelper.bpValueInputString(values.low)
        pulseView.valueButton.text = BPHelper.bpValueInputString(values.pulse)
    }

    /**
     * Clears the selected state of all three buttons. Nothing in this class sets isSelected to
     * true.
     */
    fun deselectAllBPValueButtons() {
        highBPView.valueButton.isSelected = false
        lowBPView.valueButton.isSelected = false
        pulseView.valueButton.isSelected = false
    }
}
