/*
 * Contract for one day cell: it receives its date, month flag and today state, and its default
 * onDataChanged does nothing.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.view.ViewGroup
import java.util.Calendar
import java.util.Date

interface DayViewHolder {
    // 日付
    val date: Date
    //　対象viewGroup
    val dayView: ViewGroup
    //　カレンダーflag(今月、来月、先月)
    val calendarMonthFlag: CalendarMonthFlag

    fun setCalendarDate(calendarDate: Calendar, calendarMonthFlag: CalendarMonthFlag, isToday: Boolean)

    fun onDataChanged() {}
}
