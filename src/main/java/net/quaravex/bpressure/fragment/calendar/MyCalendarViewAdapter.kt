/*
 * Declares an adapter that adds nothing to CalendarViewAdapter.
 */
package net.quaravex.bpressure.fragment.calendar

import net.quaravex.sttoolbox.view.calendarview.CalendarViewAdapter

class MyCalendarViewAdapter : CalendarViewAdapter()
