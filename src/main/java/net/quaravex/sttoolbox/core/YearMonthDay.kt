/*
 * Holds a calendar date as separate year, month and day numbers plus a packed yyyymmdd integer.
 * Every setter recomputes that integer, so intValue stays in step with the three fields. Instances
 * come from the packed integer, from explicit parts, or from a Date read through a Calendar.
 * toDate turns one back into a midnight Date, and addedDay does its arithmetic by going to a Date
 * and back.
 */
package net.quaravex.sttoolbox.core

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class YearMonthDay : Serializable {
    var year: Int = 0
        get() = field
        set(value) {
            field = value
            intValue = toIntValue()
        }

    var month: Int = 0
        get() = field
        set(value) {
            field = value
            intValue = toIntValue()
        }

    var day: Int = 0
        get() = field
        set(value) {
            field = value
            intValue = toIntValue()
        }

    /**
     * Written only through toIntValue, from the setters and constructors.
     */
    var intValue: Int = 0
        private set

    companion object {

        fun fromIntValue(intValue: Int): YearMonthDay {
            var ymd = YearMonthDay()
            // Splits the packed value by decimal places: 12345678 gives year 1234, remainder 5678,
            // month 56 and day 78.
            ymd.year = intValue / 10000
            val remain = intValue - (ymd.year * 10000)
            ymd.month = remain / 100
            ymd.day = remain - (ymd.month * 100)
            ymd.intValue = ymd.toIntValue()
            return ymd
        }

        fun fromYearMonthDay(year: Int, month: Int, day: Int): YearMonthDay {
            var ymd = YearMonthDay()
            ymd.year = year
            ymd.month = month
            ymd.day = day
            ymd.intValue = ymd.toIntValue()
            return ymd
        }
    }

    constructor(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        this.intValue = this.toIntValue()
    }

    /**
     * With no arguments this captures the current date as seen by the default calendar.
     */
    @JvmOverloads
    constructor(date: Date = Date(), calendar: Calendar = CalendarUtils.defaultCalendar()) {
        calendar.time = date
        this.year = calendar.get(Calendar.YEAR)
        this.month = calendar.get(Calendar.MONTH) + 1 // 1 ~ 12の形にするため、+1
        this.day = calendar.get(Calendar.DAY_OF_MONTH)
        this.intValue = this.toIntValue()
    }

    fun copy(): YearMonthDay {
        return YearMonthDay(year, month, day)
    }

    fun addedDay(day: Int): YearMonthDay {
        val c = CalendarUtils.defaultCalendar()
        c.time = this.toDate()
        // Calendar.add rolls over month and year boundaries, and a negative count moves backward;
        // the receiver itself is left unchanged.
        c.add(Calendar.DATE, day)
        return YearMonthDay(c.time)
    }

    override fun toString(): String {
        return String.format("%04d/%02d/%02d", this.year, this.month, this.day)
    }

    private fun toIntValue(): Int {
        // Zero-pads each part and parses the digits back, so year 7, month 3 and day 9 give
        // "00070309", which is 70309.
        return String.format("%04d%02d%02d", this.year, this.month, this.day).toInt()
    }

    fun isEqualToYearMonthDay(ymd: YearMonthDay?): Boolean {
        // A null argument counts as unequal.
        return ymd != null && year == ymd.year && month == ymd.month && day == ymd.day
    }

    @JvmOverloads
    fun toDate(timeZone: TimeZone = TimeZone.getDefault()): Date {
        val c = CalendarUtils.defaultCalendar()
        c.timeZone = timeZone
        // Calendar months start at 0, hence month - 1, and the clock is set to 00:00:00 in the
        // given zone.
        c.set(this.year, this.month - 1, this.day, 0, 0, 0)
        return c.time
    }

    fun localizedDateString(): String {
        return toDate().let {
            DateFormatUtils.localizedFormatForYearMonthDay(it, Locale.getDefault())
        }
    }
}
