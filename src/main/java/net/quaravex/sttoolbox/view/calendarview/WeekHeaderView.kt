/*
 * Fills a seven-column header with short weekday names, made by setting one calendar to each day
 * of the week in turn and formatting it with the pattern EEE. All the work happens once in init,
 * right after the layout is inflated. The labels therefore reflect the default locale at
 * construction time and are not refreshed later.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.CalendarUtils

class WeekHeaderView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.st_calendar_week_header_view, this, true)

        val calendar = CalendarUtils.defaultCalendar()
        // SimpleDateFormat built without a locale argument uses the default locale, so EEE yields
        // abbreviated names such as Sun or Mon in English.
        val formatter = SimpleDateFormat("EEE")

        // Setting DAY_OF_WEEK moves the date within the calendar's current week; only the weekday
        // matters, since the pattern prints nothing but the day name.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        findViewById<TextView>(R.id.sundayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        findViewById<TextView>(R.id.mondayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        findViewById<TextView>(R.id.mondayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
        findViewById<TextView>(R.id.tuesdayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
        findViewById<TextView>(R.id.wednesdayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
        findViewById<TextView>(R.id.thursdayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
        findViewById<TextView>(R.id.fridayTextView).text = formatter.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        findViewById<TextView>(R.id.saturdayTextView).text = formatter.format(calendar.time)

    }

}
