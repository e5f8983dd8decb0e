/*
 * Does date arithmetic on a fresh Calendar from defaultCalendar in each call, so no state is
 * shared between calls and results follow the default time zone at call time. The methods build on
 * each other: end of day starts from the beginning of day, and the month bounds start from the
 * first day of the month.
 */
package net.quaravex.sttoolbox.core

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class CalendarUtils {
    companion object {

        /**
         * A Gregorian calendar in the default time zone, set to now. The week starts on Sunday,
         * as the calendar views lay out their rows Sunday to Saturday.
         */
        fun defaultCalendar(): Calendar {
            return GregorianCalendar().apply {
                firstDayOfWeek = Calendar.SUNDAY
            }
        }

        /**
         * month1Based is 1 for January. The result is the start of that day.
         */
        fun getDate(year: Int, month1Based: Int, day: Int): Date {
            val calendar = defaultCalendar()
            // Without clear(), the current millisecond would remain, because set() below does not
            // touch MILLISECOND.
            calendar.clear()
            // GregorianCalendar is lenient by default, so out-of-range values roll over:
            // getDate(2024, 13, 1) gives 1 January 2025.
            calendar.set(year, month1Based - 1, day, 0, 0, 0)
            return calendar.time
        }

        fun getBeginningOfDay(date: Date): Date {
            val calendar = defaultCalendar()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }

        /**
         * The last millisecond of the day: 23:59:59.999.
         */
        fun getEndOfDay(date: Date): Date {
            val calendar = defaultCalendar()
            calendar.time = getBeginningOfDay(date)
            // Adding a day and taking off 1 ms keeps the result right on days of 23 or 25 hours,
            // where the wall clock shifts.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MILLISECOND, -1)
            return calendar.time
        }

        fun getFirstDayOfMonth(date: Date): Date {
            val calendar = defaultCalendar()
            calendar.time = getBeginningOfDay(date)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            return calendar.time
        }

        /**
         * The start of the month's last day, not its end: Feb 2024 gives Feb 29 00:00.
         */
        fun getLastDayOfMonth(date: Date): Date {
            val calendar = defaultCalendar()
            calendar.time = getFirstDayOfMonth(date)
            // Starting from day 1 ensures getActualMaximum is taken for this month, giving 28 to
            // 31.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            return calendar.time
        }

        fun getFirstDayOfNextMonth(date: Date): Date {
            val calendar = defaultCalendar()
            calendar.time = getFirstDayOfMonth(date)
            // Adding from day 1 avoids clamping: 31 January plus a month would clamp, but 1
            // January gives 1 February, and December rolls into January of the next year.
            calendar.add(Calendar.MONTH, 1)
            return calendar.time
        }

        fun getFirstDayOfYear(date: Date): Date {
            val calendar = defaultCalendar()
            calendar.time = date
            // Only the year is taken, so the result is 1 January at 00:00 of that year.
            return getFirstDayOfYear(calendar[Calendar.YEAR])
        }

        fun getFirstDayOfYear(year: Int): Date {
            return getDate(year, 1, 1)
        }

        fun isSameDay(date1: Date, date2: Date): Boolean {
            val calendar = defaultCalendar()
            calendar.time = date1
            val year = calendar[Calendar.YEAR]
            val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
            calendar.time = date2
            // Both fields come from the same calendar and time zone; 31 December and 1 January
            // differ in YEAR as well as DAY_OF_YEAR.
            return year == calendar[Calendar.YEAR] && dayOfYear == calendar[Calendar.DAY_OF_YEAR]
        }

        fun isSameYearMonth(date1: Date, date2: Date): Boolean {
            val calendar = defaultCalendar()
            calendar.time = date1
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            calendar.time = date2
            return year == calendar[Calendar.YEAR] && month == calendar[Calendar.MONTH]
        }
    }
}
