/*
 * Shows a weight on a button and reports taps to a Listener. setupWithWeight stores the value and
 * writes BPHelper.formatWeight's text onto the button. The click handler then reports the stored
 * weight, or null before any setup.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.utils.BPHelper

class WeightView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    interface Listener {
        fun bpEditorWeightViewDidTapWeight(sender: WeightView, value: Double?)
    }

    var listener: Listener? = null
    val weightButton: Button
    /**
     * Writable only through setupWithWeight, which keeps the reported value in step with the shown
     * text.
     */
    var weight: Double? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.dayrecord_editor_weight_view, this, true)

        weightButton = findViewById(R.id.weightButton)!!
        val sender = this
        weightButton.setOnClickListener {
            listener?.bpEditorWeightViewDidTapWeight(sender, sender.weight)
        }
    }

    fun setupWithWeight(weight: Double?) {
        this.weight = weight

        val text = BPHelper.formatWeight(weight)
        weightButton.text = text
    }
}
