/*
 * Tied to a ScrollCalendarView and told which year and month to display.
 */
package net.quaravex.sttoolbox.view.calendarview

import net.quaravex.sttoolbox.core.YearMonth

interface INavigationView {
    var scrollCalendarView: ScrollCalendarView

    fun updateYearMonth(yearMonth: YearMonth)
}
