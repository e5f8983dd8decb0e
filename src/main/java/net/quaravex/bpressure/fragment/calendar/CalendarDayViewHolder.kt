/*
 * Adds a footer of three dots to each calendar day cell, one each for the morning, daytime and
 * night readings, and shows a dot only when the record has values for that period. The footer
 * layout is inflated once, when the holder is constructed.
 */
package net.quaravex.bpressure.fragment.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.view.calendarview.SimpleDayViewHolder

/**
 * SimpleDayViewHolderをカスタマイズしてカレンダーにドットを表示する。
 */
open class CalendarDayViewHolder(view: ViewGroup) : SimpleDayViewHolder(view) {

    /**
     * This is read only by onDataChanged; while it is null, the dots keep whatever visibility they
     * already have.
     */
    var dayRecord: DayRecord? = null

    val morningDotView: ImageView
    val daytimeDotView: ImageView
    val nightDotView: ImageView

    init {
        LayoutInflater.from(view.context)
            .inflate(R.layout.bpcalendar_day_footer_view, footerView, true)
        morningDotView = footerView.findViewById(R.id.morningDotView)
        daytimeDotView = footerView.findViewById(R.id.daytimeDotView)
        nightDotView = footerView.findViewById(R.id.nightDotView)
    }

    override fun onDataChanged() {
        dayRecord?.let { updateView(it) }
    }

    fun updateView(dayRecord: DayRecord) {
        // INVISIBLE keeps each dot's space, so the three dots stay in fixed positions within the
        // cell.
        morningDotView.visibility = if (dayRecord.morningBPValues.isEmpty()) View.INVISIBLE else View.VISIBLE
        daytimeDotView.visibility = if (dayRecord.daytimeBPValues.isEmpty()) View.INVISIBLE else View.VISIBLE
        nightDotView.visibility = if (dayRecord.nightBPValues.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    fun clear() {
        morningDotView.visibility = View.INVISIBLE
        daytimeDotView.visibility = View.INVISIBLE
        nightDotView.visibility = View.INVISIBLE
    }
}
