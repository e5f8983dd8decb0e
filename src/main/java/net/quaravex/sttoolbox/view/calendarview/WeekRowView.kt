/*
 * Inflates a week row layout and collects its seven day cells, Sunday first, into dayViews so
 * callers can address a day by index 0 through 6.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import net.quaravex.sttoolbox.R

class WeekRowView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.st_calendar_week_row_view, this, true)
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this list exists and
     * the layout is already inflated when the next block fills it.
     */
    val dayViews: ArrayList<ViewGroup> = ArrayList()

    init {
        dayViews.add(findViewById(R.id.sundayView))
        dayViews.add(findViewById(R.id.mondayView))
        dayViews.add(findViewById(R.id.tuesdayView))
        dayViews.add(findViewById(R.id.wednesdayView))
        dayViews.add(findViewById(R.id.thursdayView))
        dayViews.add(findViewById(R.id.fridayView))
        dayViews.add(findViewById(R.id.saturdayView))
    }

}
