/*
 * Turns a list of day records into CSV text. The first row holds localized column labels, and each
 * following row holds one record's date, the high, low and pulse values for morning, daytime and
 * night, and its weight. Fields are joined with commas and rows with newlines.
 */
package net.quaravex.bpressure.activity.print

import android.content.Context

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.bpressure.libs.utils.BPHelper
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateFormatUtils

class PrintCSVBuilder(private val context: Context) {
    private val calendar = CalendarUtils.defaultCalendar()

    /**
     * Resolves the string resource through AppContext.shared, not the constructor's context.
     */
    private fun getString(id: Int): String {
        return AppContext.shared.getString(id)
    }

    /**
     * @param dayRecords 記録(DayRecord)
     * @return CSVドキュメント
     */
    fun buildDayRecords(dayRecords: List<DayRecord>): String {
        val outList = mutableListOf<String>()
        // One buffer is reused for the header and for every row. It is cleared before each row is
        // filled so that earlier values never carry over.
        val lineList = mutableListOf<String>()

        // These eleven labels fix the column order. The loop below must append values in the same
        // order, or the columns will be misaligned.
        lineList.add(getString(R.string.date))
        lineList.add("${getString(R.string.morning)} ${getString(R.string.bPHigh)}")
        lineList.add("${getString(R.string.morning)} ${getString(R.string.bPLow)}")
        lineList.add("${getString(R.string.morning)} ${getString(R.string.pulse)}")
        lineList.add("${getString(R.string.daytime)} ${getString(R.string.bPHigh)}")
        lineList.add("${getString(R.string.daytime)} ${getString(R.string.bPLow)}")
        lineList.add("${getString(R.string.daytime)} ${getString(R.string.pulse)}")
        lineList.add("${getString(R.string.night)} ${getString(R.string.bPHigh)}")
        lineList.add("${getString(R.string.night)} ${getString(R.string.bPLow)}")
        lineList.add("${getString(R.string.night)} ${getString(R.string.pulse)}")
        lineList.add(getString(R.string.weight))

        // Header
        outList.add(lineList.joinToString(","))

        // An empty input list produces only the header line.
        for (i in 0 until dayRecords.size) {
            val dayRecord = dayRecords[i]
            // The formatted date has the month and day but no year, so records from different
            // years with the same month and day produce the same text in this column.
            val friendlyDate = DateFormatUtils.localizedFormatForMonthDay(dayRecord.recordYMD.toDate())

            // Item
            lineList.clear()

            lineList.add(friendlyDate)

            // 朝
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.morningBPValues.high))
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.morningBPValues.low))
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.morningBPValues.pulse))

            // 昼
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.daytimeBPValues.high))
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.daytimeBPValues.low))
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.daytimeBPValues.pulse))

            // 夜
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.nightBPValues.high))
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.nightBPValues.low))
            lineList.add(BPHelper.bpValueDisplayString(dayRecord.nightBPValues.pulse))

            // 体重
            lineList.add(BPHelper.weightValueDisplayString(dayRecord.weight))

            // Outputs...
            outList.add(lineList.joinToString(","))
        }

        // No newline is added after the last row. For example, two records give three lines: the
        // header and two data rows.
        return outList.joinToString("\n")
    }
}
