/*
 * Counts whole calendar months between two dates.
 */
package net.quaravex.sttoolbox.core

import java.util.Calendar
import java.util.Date

class DateUtils {
    companion object {

        /**
         * Reads only year and month through the given calendar, whose time is left at to: Jan 31
         * to Feb 1 counts 1, and Nov 2023 to Feb 2024 gives 1*12 + (1 - 10) = 3. Throws when to's
         * year-month precedes from's.
         */
        fun countElapsedMonths(from: Date, to: Date, calendar: Calendar = CalendarUtils.defaultCalendar()): Int{
            calendar.time = from
            val fromYear = calendar[Calendar.YEAR]
            val fromMonth = calendar[Calendar.MONTH]
            calendar.time = to
            val toYear = calendar[Calendar.YEAR]
            val toMonth = calendar[Calendar.MONTH]
            val y = toYear - fromYear
            if (y < 0) {
                throw IllegalArgumentException("Date parameters should be from < to.")
            }
            val m = toMonth - fromMonth
            if (y == 0 && m < 0) {
                throw IllegalArgumentException("Date parameters should be from < to.")
            }
            if (y == 0) {
                return m
            }
            return y * 12 + m
        }
    }
}
