/*
 * Serializable year and 1-based month that keeps a derived intValue of year*100+month in step. The
 * primary constructor, the init block and both property setters recompute it, so any mutation
 * updates it. Instances come from explicit numbers, from a Date read through a calendar, or from a
 * packed integer. They convert back to the first moment of the month as a Date, or to localized or
 * yyyy/MM text.
 */
package net.quaravex.sttoolbox.core

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class YearMonth(
    year: Int,
    month: Int
): Serializable {
    @JvmOverloads
    constructor(date: Date = Date(),
                calendar: Calendar = CalendarUtils.defaultCalendar()): this(0, 0) {
        calendar.time = date
        this.year = calendar[Calendar.YEAR]
        // Calendar months are 0-based, so January becomes 1 here; toDate subtracts the 1 again.
        this.month = calendar[Calendar.MONTH] + 1
        intValue = toIntValue()
    }

    companion object {
        /**
         * Starts from the current month and overwrites both fields, so 202403 gives year 2024,
         * month 3. Only a zero or negative part fails the check with IllegalStateException; a
         * month of 13 passes.
         */
        fun fromIntValue(intValue: Int): YearMonth {
            var ym = YearMonth()
            ym.year = intValue / 100
            ym.month = intValue % 100
            check(ym.year > 0) { "Invalid intValue" }
            check(ym.month > 0) { "Invalid intValue" }
            ym.intValue = intValue
            return ym
        }

        fun fromYearMonth(year:Int, month: Int): YearMonth {
            return YearMonth().apply {
                this.year = year
                this.month = month
                intValue = toIntValue()
            }
        }
    }

    var year: Int = year
        set(value){
            field = value
            this.intValue = toIntValue()
        }

    var month: Int = month
        set(value){
            field = value
            this.intValue = toIntValue()
        }

    var intValue: Int = 0
        private set

    init{
        intValue = toIntValue()
    }

    fun copy()
        :YearMonth {
        return YearMonth(year, month)
    }

    fun addedMonth(month: Int): YearMonth {
        val calendar = CalendarUtils.defaultCalendar()
        calendar.time = this.toDate()
        // Calendar.add carries across years, so 2023/11 plus 3 gives 2024/02, and negative counts
        // go backward.
        calendar.add(Calendar.MONTH, month)
        return YearMonth(calendar.time)
    }

    override fun toString(): String {
        return String.format("%04d/%02d", year, month)
    }

    private fun toIntValue(): Int {
        // Formats, then parses the text back, so 2024 and 3 give "202403", which becomes 202403.
        return "%04d%02d".format(year, month).toInt()
    }

    /**
     * Compares year and month only; null gives false.
     */
    fun isEqualToYearMonth(ym: YearMonth?): Boolean{
        return if (ym == null) {
            false
        } else {
            year == ym.year && month == ym.month
        }
    }

    fun toDate(timeZone: TimeZone): Date {
        val calendar = CalendarUtils.defaultCalendar().apply {
            this.timeZone = timeZone
            set(this@YearMonth.year, this@YearMonth.month - 1, 1, 0, 0, 0)
        }
        return calendar.time
    }

    fun toDate(): Date {
        return toDate(TimeZone.getDefault())
    }

    fun localizedDateString(): String{
        val date = toDate()
        val defaultLocale = Locale.getDefault()
        return DateFormatUtils.localizedFormatForYearMonth(date, defaultLocale)
    }
}
