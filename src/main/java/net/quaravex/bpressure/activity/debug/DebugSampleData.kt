/*
 * Fills the app database with random blood pressure, pulse and weight values for 101 days,
 * starting from the current date and stepping back one day per pass. All the work runs inside one
 * Transaction on the app's OpenHelper. For each day, an existing record is reused if one is found
 * and a new DayRecord is created otherwise. Its values are then overwritten and the record is
 * saved.
 */
package net.quaravex.bpressure.activity.debug

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction
import java.util.Calendar
import java.util.Date

@Suppress("MemberVisibilityCanBePrivate")
class DebugSampleData {

    fun execute(context: Context) {
        Transaction<Unit>().run(OpenHelper.createAppHelper(context)) { database: SQLiteDatabase ->
            var date = Date()
            val cal = CalendarUtils.defaultCalendar()
            val dao: DayRecordDAO = DayRecordDAO(database)
            for (i in 0..100) {
                var record = dao.findRecordByRecordYMD(YearMonthDay(date))
                if (record == null) {
                    record = DayRecord(YearMonthDay(date))
                }
                // Each value is base - 10 + a random 0..19 + 1, so highs fall in 111..130, lows in
                // 61..80 and pulses in 71..90.
                record.morningBPValues.high = 120 - 10 + (Math.random() * 20).toInt() + 1
                record.morningBPValues.low = 70 - 10 + (Math.random() * 20).toInt() + 1
                record.morningBPValues.pulse = 80 - 10 + (Math.random() * 20).toInt() + 1
                record.daytimeBPValues.high = 120 - 10 + (Math.random() * 20).toInt() + 1
                record.daytimeBPValues.low = 70 - 10 + (Math.random() * 20).toInt() + 1
                record.daytimeBPValues.pulse = 80 - 10 + (Math.random() * 20).toInt() + 1
                record.nightBPValues.high = 120 - 10 + (Math.random() * 20).toInt() + 1
                record.nightBPValues.low = 70 - 10 + (Math.random() * 20).toInt() + 1
                record.nightBPValues.pulse = 80 - 10 + (Math.random() * 20).toInt() + 1
                // Math.round(random * 5) gives 0..5, and dividing by 5 gives 0.0..1.0 in steps of
                // 0.2, so the weight ranges from 60.0 to 61.0.
                record.weight = Math.round(Math.random() * 5) / 5.0f + 60.0
                dao.saveRecord(record)
                // Moves back one calendar day from the day just saved, letting Calendar handle
                // month and year rollover, e.g. March 1 becomes the last day of February.
                cal.setTime(date)
                cal.add(Calendar.DATE, -1)
                date = cal.getTime()
            }
        }
    }
}
