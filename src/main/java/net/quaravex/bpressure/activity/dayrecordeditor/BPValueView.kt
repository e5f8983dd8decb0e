/*
 * Inflates a layout into this RelativeLayout and exposes its value button and unit label, so an
 * owning view can set their text and attach click handling.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import net.quaravex.bpressure.R

class BPValueView(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs) {
    val valueButton: Button
    val unitLabel: TextView

    init {
        // Passing true attaches the inflated children to this view, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dayrecord_editor_bpvalue_view, this, true)

        valueButton = findViewById(R.id.valueButton)!!
        unitLabel = findViewById(R.id.unitLabel)!!
    }
}
