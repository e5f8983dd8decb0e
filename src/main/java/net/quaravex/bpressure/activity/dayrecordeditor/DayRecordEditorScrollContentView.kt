/*
 * Inflates the day record editor's scrolling content and exposes its date button, three
 * BPValuesView sections, weight view, memo view and delete button, so the owning screen can wire
 * them up. Apart from the lookups, its only work is tagging each BPValuesView with its time of
 * day.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.core.BPDayWhen

class DayRecordEditorScrollContentView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    val recordDateButton: Button
    val morningBPValuesView: BPValuesView
    val daytimeBPValuesView: BPValuesView
    val nightBPValuesView: BPValuesView
    val weightView: WeightView
    val memoView: MemoView
    val deleteButton: Button


    init {
        LayoutInflater.from(context).inflate(R.layout.dayrecord_editor_scroll_content_view, this, true)

        recordDateButton = findViewById(R.id.recrodDateButton)!!
        morningBPValuesView = findViewById(R.id.morningBPValuesView)!!
        daytimeBPValuesView = findViewById(R.id.daytimeBPValuesView)!!
        nightBPValuesView = findViewById(R.id.nightBPValuesView)!!
        weightView = findViewById(R.id.weightView)!!
        memoView = findViewById(R.id.memoView)!!

        // Each section's valuesWhen would otherwise stay at the MORNING default, so all three are
        // set here.
        morningBPValuesView.valuesWhen = BPDayWhen.MORNING
        daytimeBPValuesView.valuesWhen = BPDayWhen.DAYTIME
        nightBPValuesView.valuesWhen = BPDayWhen.NIGHT

        deleteButton = findViewById(R.id.deleteButton)!!
    }
}
