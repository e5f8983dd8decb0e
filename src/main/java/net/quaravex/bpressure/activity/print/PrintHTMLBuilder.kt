/*
 * Builds a printable HTML page from day records. buildHTMLWithDayRecords loads four templates from
 * the app assets and splits the records into sheets, either by calendar month or in chunks of 30
 * records. It renders each sheet with buildSheetHTML and places the joined sheets in the page's
 * {body} placeholder. The template fields and isDivideSheetEachMonth are empty or false until
 * buildHTMLWithDayRecords sets them. buildSheetHTML reads them, so it must run only after they are
 * set.
 */
package net.quaravex.bpressure.activity.print

import android.content.Context

import java.util.Calendar

import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.bpressure.libs.utils.BPHelper
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateFormatUtils

import org.apache.commons.io.IOUtils

class PrintHTMLBuilder(private val context: Context) {
    /**
     * Each template field is filled per build from an asset, and buildSheetHTML copies it for
     * every sheet.
     */
    private var sheetTemplate = ""
    private var listHeaderTemplate = ""
    private var listItemTemplate = ""
    /**
     * Shared by divideEachMonthDayRecords, which resets its time for each record before reading
     * the year and month.
     */
    private val calendar = CalendarUtils.defaultCalendar()
    /**
     * Stored per build so that buildSheetHTML, which receives only records, can choose the heading
     * format.
     */
    private var isDivideSheetEachMonth = false

    /**
     * @param dayRecords 記録(DayRecord)
     * @param isDivideSheetEachMonth シートを月単位で分ける
     * @return HTMLドキュメント
     */
    fun buildHTMLWithDayRecords(dayRecords: List<DayRecord>, isDivideSheetEachMonth: Boolean): String {
        val res = context.resources

        this.isDivideSheetEachMonth = isDivideSheetEachMonth

        // HTML template
        val htmlTemplate = res.assets.open("html/PrintImage.html")
        // use closes the asset stream after the whole file has been read as UTF-8 text.
        val html = htmlTemplate.use { IOUtils.toString(it, Charsets.UTF_8) }

        // Sheet template
        val sheetTemplate = res.assets.open("html/PrintImageSheet.html")
        this.sheetTemplate = sheetTemplate.use { IOUtils.toString(it, Charsets.UTF_8) }

        // リスト
        // Header template
        val listHeaderTemplate = res.assets.open("html/PrintImageListHeader.html")
        this.listHeaderTemplate = listHeaderTemplate.use { IOUtils.toString(it, Charsets.UTF_8) }

        // Item template
        val listItemTemplate = res.assets.open("html/PrintImageListItem.html")
        this.listItemTemplate = listItemTemplate.use { IOUtils.toString(it, Charsets.UTF_8) }

        // 必要なシート枚数を計算する
        var shetsHtml = ""

        // Each inner list becomes one sheet, in order.
        val eachSheetDayRecords: List<List<DayRecord>>
        if (isDivideSheetEachMonth) {
            eachSheetDayRecords = divideEachMonthDayRecords(dayRecords)
        }
        else {
            eachSheetDayRecords = divideEach30DayRecords(dayRecords)
        }

        for (sheetDayRecords in eachSheetDayRecords) {
            shetsHtml += buildSheetHTML(sheetDayRecords)
        }

        // Every {body} occurrence is replaced. An empty record list yields the page with an empty
        // body.
        return html.replace("{body}", shetsHtml)
    }

    /**
     * 30日ごとに配列を分ける
     */
    private fun divideEach30DayRecords(dayRecords: List<DayRecord>): ArrayList<List<DayRecord>> {
        val arr = ArrayList<List<DayRecord>>()
        var temp = ArrayList<DayRecord>()
        // Chunks are counted by record index, not calendar days. For example, 65 records give
        // chunks of 30, 30 and 5.
        for (i in 0 until dayRecords.size) {
            val dayRecord = dayRecords[i]
            // The i > 0 check keeps index 0, where the buffer is still empty, from producing an
            // empty first chunk.
            if ((i > 0) && (i % 30 == 0)) {
                arr.add(temp)
                temp = ArrayList()
            }
            temp.add(dayRecord)
        }

        // Pushes the final partial chunk. Empty input adds nothing, so the result has no sheets.
        if (temp.size > 0) {
            arr.add(temp)
        }

        return arr
    }

    /**
     * 月ごとに配列を分ける
     */
    private fun divideEachMonthDayRecords(dayRecords: List<DayRecord>): ArrayList<List<DayRecord>> {
        val arr = ArrayList<List<DayRecord>>()
        var temp = ArrayList<DayRecord>()
        // Null until the first record is seen, which forces the first record to start a group.
        var month: Int? = null
        for (i in 0 until dayRecords.size) {
            val dayRecord = dayRecords[i]
            val date = dayRecord.recordYMD.toDate()
            calendar.time = date

            // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. Year and month are
            // compared together, so a group ends when a record's month differs from the previous
            // record's month, also in another year.
            val m = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1
            // Only neighbouring records are compared. Records in months A, A, B, A therefore form
            // three groups, not two.
            if (month == null || (m != month)) {
                // At the first record the buffer is still empty, so it is replaced instead of
                // being added.
                if (i > 0) {
                    arr.add(temp)
                }
                temp = ArrayList()
                month = m
            }

            temp.add(dayRecord)
        }

        if (temp.size > 0) {
            arr.add(temp)
        }

        return arr
    }

    /**
     * Returns an empty string for an empty list, which guarantees that the dayRecords[0] read
     * below has an element.
     */
    private fun buildSheetHTML(dayRecords: List<DayRecord>): String {
        val res = context.resources
        if (dayRecords.size == 0) {
            return ""
        }

        // Header
        var tableString = listHeaderTemplate
        tableString = tableString.replace("{date}", res.getString(R.string.date))
        tableString = tableString.replace("{morning}", res.getString(R.string.morning))
        tableString = tableString.replace("{daytime}", res.getString(R.string.daytime))
        tableString = tableString.replace("{night}", res.getString(R.string.night))
        tableString = tableString.replace("{high}", res.getString(R.string.bPHigh))
        tableString = tableString.replace("{low}", res.getString(R.string.bPLow))
        tableString = tableString.replace("{pulse}", res.getString(R.string.pulse))
        tableString = tableString.replace("{weight}", res.getString(R.string.weight))

        for (i in 0 until dayRecords.size) {
            val dayRecord = dayRecords[i]
            val date = dayRecord.recordYMD.toDate()
            val friendlyDate = DateFormatUtils.localizedFormatForMonthDay(date)

            // Item
            var itemHtml = listItemTemplate
            // replace substitutes every occurrence of a placeholder, so a template may repeat one.
            itemHtml = itemHtml.replace("{date}", friendlyDate)

            // 朝
            itemHtml = itemHtml.replace("{morning-high}", BPHelper.bpValueDisplayString(dayRecord.morningBPValues.high))
            itemHtml = itemHtml.replace("{morning-low}", BPHelper.bpValueDisplayString(dayRecord.morningBPValues.low))
            itemHtml = itemHtml.replace("{morning-pulse}", BPHelper.bpValueDisplayString(dayRecord.morningBPValues.pulse))

            // 昼
            itemHtml = itemHtml.replace("{daytime-high}", BPHelper.bpValueDisplayString(dayRecord.daytimeBPValues.high))
            itemHtml = itemHtml.replace("{daytime-low}", BPHelper.bpValueDisplayString(dayRecord.daytimeBPValues.low))
            itemHtml = itemHtml.replace("{daytime-pulse}", BPHelper.bpValueDisplayString(dayRecord.daytimeBPValues.pulse))

            // 夜
            itemHtml = itemHtml.replace("{night-high}", BPHelper.bpValueDisplayString(dayRecord.nightBPValues.high))
            itemHtml = itemHtml.replace("{night-low}", BPHelper.bpValueDisplayString(dayRecord.nightBPValues.low))
            itemHtml = itemHtml.replace("{night-pulse}", BPHelper.bpValueDisplayString(dayRecord.nightBPValues.pulse))

            // 体重
            itemHtml = itemHtml.replace("{weight}", BPHelper.weightValueDisplayString(dayRecord.weight))

            // Rows are appended in the order of the input list.
            tableString += itemHtml
        }

        // Outputs...
        var sheetTemplate = sheetTemplate

        // The heading comes from the sheet's first record. In 30-record mode it shows only that
        // record's year, even if the chunk reaches into a later year.
        val date = dayRecords[0].recordYMD.toDate()
        var header = ""
        if (isDivideSheetEachMonth) {
            header = "<h1>${DateFormatUtils.localizedFormatForYearMonth(date)}</h1>"
        }
        else {
            header = "<h1>${DateFormatUtils.localizedFormatForYear(date)}</h1>"
        }

        sheetTemplate = sheetTemplate.replace("{sheet-header}", header)
        // The table is inserted after the heading has been replaced. Any {sheet-header} text
        // inside record data is therefore left as it is.
        sheetTemplate = sheetTemplate.replace("{table-content}", tableString)

        return sheetTemplate
    }
}
