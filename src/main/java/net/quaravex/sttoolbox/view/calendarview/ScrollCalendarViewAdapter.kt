/*
 * Client hook for configuring each month page's CalendarView.
 */
package net.quaravex.sttoolbox.view.calendarview

interface ScrollCalendarViewAdapter {
    fun onCalendarViewCreated(calendarView: CalendarView)
}
