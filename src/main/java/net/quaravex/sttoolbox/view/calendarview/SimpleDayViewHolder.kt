/*
 * A day cell that inflates the simple day layout into dayView once, at construction, and then
 * repaints for each date passed to setCalendarDate. Days of the current month are coloured by
 * weekday, and today gets white text on a filled red circle. Days with any other month flag get
 * the disabled text colour and no circle. The date and calendarMonthFlag fields keep the values
 * from the most recent bind.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.view.general.CircleView

open class SimpleDayViewHolder(override val dayView: ViewGroup): DayViewHolder {

    override var date: Date = Date()
    override var calendarMonthFlag = CalendarMonthFlag.CURRENT
    /**
     * Holds the weekday colour of the last current-month bind; other-month binds leave it
     * unchanged.
     */
    var dateTextColorResId = R.color.st_text

    val dateTextView: TextView
    val circleView: CircleView
    val footerView: LinearLayout


    init {
        LayoutInflater.from(dayView.context).inflate(R.layout.st_calendar_simple_day_view, dayView, true)
        dateTextView = dayView.findViewById<TextView>(R.id.dateTextView)
        circleView = dayView.findViewById<CircleView>(R.id.circleView)
        footerView = dayView.findViewById<LinearLayout>(R.id.footerView)
    }

    /**
     * Sunday is red, Saturday blue and other days st_text. For today the text is white instead,
     * although dateTextColorResId still holds the weekday colour, e.g. blue for a Saturday.
     */
    override fun setCalendarDate(calendarDate: Calendar, calendarMonthFlag: CalendarMonthFlag, isToday: Boolean) {
        date = calendarDate.time
        this.calendarMonthFlag = calendarMonthFlag

        dateTextView.text = calendarDate.get(Calendar.DAY_OF_MONTH).toString()

        when (calendarMonthFlag) {
            CalendarMonthFlag.CURRENT -> {

                val dayOfWeek = calendarDate.get(Calendar.DAY_OF_WEEK)
                dateTextColorResId = when (dayOfWeek) {
                    Calendar.SUNDAY -> android.R.color.holo_red_dark
                    Calendar.SATURDAY -> android.R.color.holo_blue_dark
                    else -> R.color.st_text
                }

                val color = if (isToday) android.R.color.white else dateTextColorResId
                dateTextView.setTextColor(ContextCompat.getColor(dayView.context, color))
                circleView.setFillColorResId(if (isToday) android.R.color.holo_red_light else android.R.color.transparent)
            }
            else -> {
                // isToday is ignored here, so today is never highlighted when it is flagged as
                // outside the current month.
                dateTextView.setTextColor(ContextCompat.getColor(dayView.context, R.color.st_disabledText))
                circleView.setFillColorResId(android.R.color.transparent)
            }
        }
    }
}
