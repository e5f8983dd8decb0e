/*
 * Holds a wall-clock hour and minute, built from explicit values, from a Date read in the default
 * time zone, or from an HHMM-style integer, and converts back to that integer or to the next Date
 * at which that time falls.
 */
package net.quaravex.sttoolbox.core

import java.util.Calendar
import java.util.Date

class ClockTime(var hour: Int, var minute: Int) {

    constructor():this(Date())
    constructor(date: Date):this(0,0) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        this.hour = calendar[Calendar.HOUR_OF_DAY]
        this.minute = calendar[Calendar.MINUTE]

    }

    companion object {
        /**
         * Splits by hundreds with no range check, so 1745 gives 17:45.
         */
        fun parseInt(value: Int): ClockTime {
            val hour = value / 100;
            val minute = value % 100;
            return ClockTime(hour, minute);
        }
    }

    fun toFutureNearlyDate(): Date {
        val now = Date()
        val calendar = Calendar.getInstance()
        calendar.time = now
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        // A time earlier than now rolls over one day, so 08:00 asked at 09:30 gives 08:00
        // tomorrow.
        if (calendar.time < now) {
            calendar.add(Calendar.DATE, 1)
        }
        return calendar.time
    }

    fun toInt(): Int{
        return hour * 100 + minute
    }
}
